/*
 * Title and description of one tool card, set once in the constructor and only read afterwards,
 * since the class has no setters.
 */
package com.PelvaVan.stockcontroller.database.Models;

/**
 * One tool card (Experimental): title and description.
 */
public class ToolsLinks {
    private String name;
    private String description;

    public ToolsLinks(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
