package com.PelvaVan.stockcontroller.database.Models;

/**
 * One tile of a link grid (Home, MyStatistics): the shown name and the key that picks its action.
 */
public class HomeLinks {
    private String name;
    private String image;

    public HomeLinks(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() { return name; }

    public String getImage() { return image; }
}
