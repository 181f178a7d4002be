package app.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * An XML document over the JDK's DOM. A new one is empty: adding a child to its document node
 * creates the root element. parse replaces the content and throws XmlParseException when the
 * content is unreadable; load does the same but returns null then, leaving the document as it
 * was. With trim set, whitespace-only text is dropped and other text is trimmed.
 */
public class ConfigDocument {

    private Document document;

    public ConfigDocument() {
        document = newBuilder().newDocument();
    }

    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (Exception e) {
            throw new IllegalStateException("No XML parser available", e);
        }
    }

    public ConfigNode getDocumentNode() {
        return new ConfigNode(document);
    }

    private ConfigNode parse(InputSource source, boolean trim) {
        Document parsed;
        try {
            parsed = newBuilder().parse(source);
        }
        catch (Exception e) {
            throw new XmlParseException("Cannot parse XML: " + e.getMessage(), e);
        }
        if (trim) {
            new WhitespaceTrimmer().visitNode(parsed);
        }
        document = parsed;
        return getDocumentNode();
    }

    private ConfigNode parse(File file, boolean trim) {
        InputStream in;
        try {
            in = new FileInputStream(file);
        }
        catch (Exception e) {
            throw new XmlParseException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        try {
            return parse(new InputSource(in), trim);
        }
        finally {
            try {
                in.close();
            }
            catch (Exception ignore) {
            }
        }
    }

    public ConfigNode parse(InputStream in) {
        return parse(new InputSource(in), false);
    }

    public ConfigNode parse(File file) {
        return parse(file, false);
    }

    public ConfigNode parse(String content, boolean trim) {
        return parse(new InputSource(new StringReader(content)), trim);
    }

    public ConfigNode load(File file) {
        return load(file, false);
    }

    public ConfigNode load(File file, boolean trim) {
        try {
            return parse(file, trim);
        }
        catch (XmlParseException e) {
            Log.debug(e);
            return null;
        }
    }

    private void write(OutputStream out, boolean writeDeclaration) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, writeDeclaration ? "no" : "yes");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.transform(new DOMSource(document), new StreamResult(out));
    }

    /**
     * The document as indented XML text, with the XML declaration first when asked.
     */
    public String getContent(boolean writeDeclaration) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            write(out, writeDeclaration);
            return new String(out.toByteArray(), "UTF-8");
        }
        catch (Exception e) {
            throw new IllegalStateException("Cannot write XML", e);
        }
    }

    /**
     * Writes the document to the file in UTF-8; a failure is logged.
     */
    public void save(File file, boolean writeDeclaration) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                write(out, writeDeclaration);
            }
            finally {
                out.close();
            }
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Releases the DOM tree; the document is empty afterwards.
     */
    public void close() {
        document = newBuilder().newDocument();
    }
}
