/*
 * Merges library manifests into an app manifest and writes the result. args[0] is the output path,
 * args[1] the app manifest, and every later argument a library manifest, which is skipped if its
 * file is missing. main first fills a set of tag:android:name keys from the app's own top-level
 * and application children. It then passes each library permission element, and each child of a
 * library application element, to add. add imports a deep copy, rewrites it with fix, and appends
 * it only when its key is new, so the app's entries and earlier libraries win over later ones.
 */
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/** Merges the permissions and application components of library manifests into the app's (build step). */
public class ManifestMerge {
    static final String NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required, because without it getAttributeNS, getLocalName and
        // getNamespaceURI in fix would not see the android and tools attributes.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(args[1]));
        Element root = app.getDocumentElement();
        String appPkg = root.getAttribute("package");
        Element application = (Element) root.getElementsByTagName("application").item(0);
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Element e : children(root)) seen.add(e.getTagName() + ":" + e.getAttributeNS(NS, "name"));
        for (Element e : children(application)) seen.add(e.getTagName() + ":" + e.getAttributeNS(NS, "name"));
        for (int i = 2; i < args.length; i++) {
            File file = new File(args[i]);
            if (!file.exists()) continue;
            Element lib = f.newDocumentBuilder().parse(file).getDocumentElement();
            String libPkg = lib.getAttribute("package");
            for (Element e : children(lib)) {
                String tag = e.getTagName();
                // Library permissions go directly under the app's root (parent null). Top-level
                // library tags other than these and application are ignored.
                if (tag.equals("uses-permission") || tag.equals("permission")) add(app, root, e, appPkg, libPkg, seen, null);
                if (tag.equals("application"))
                    for (Element c : children(e)) add(app, root, c, appPkg, libPkg, seen, application);
            }
        }
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(new File(args[0])));
    }

    static void add(Document app, Element root, Element e, String appPkg, String libPkg,
                    java.util.Set<String> seen, Element parent) {
        Element c = (Element) app.importNode(e, true);
        fix(c, appPkg, libPkg);
        // The key is built after fix, so a relative name is compared in full form: with libPkg
        // com.lib, ".Svc" counts as "com.lib.Svc". Elements with no android:name all get the key
        // "tag:", so only the first nameless element of each tag is kept.
        if (!seen.add(c.getTagName() + ":" + c.getAttributeNS(NS, "name"))) return;
        (parent == null ? root : parent).appendChild(c);
    }

    static void fix(Element e, String appPkg, String libPkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String v = a.getValue().replace("${applicationId}", appPkg);
            // Only attributes whose local name is name get the package prefix, in any namespace,
            // and only when the value starts with a dot.
            if (a.getLocalName() != null && a.getLocalName().equals("name") && v.startsWith(".")) v = libPkg + v;
            a.setValue(v);
        }
        // Walks backwards because removing an attribute shifts the indices of later entries in the
        // live NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) fix(c, appPkg, libPkg);
    }

    /**
     * Copies the direct element children into a new list, skipping text and comment nodes.
     */
    static java.util.List<Element> children(Element e) {
        java.util.List<Element> out = new java.util.ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }
}
