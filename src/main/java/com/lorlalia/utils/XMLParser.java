package com.lorlalia.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParser {
    private Document document_ = null;
    private XPath      xpath_ = null;

    /**
     * Creates a factory that does not resolve external entities or external DTDs.
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // These three features are set before any builder is created, so every constructor parses
        // without reading external entities or external DTD files.
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return documentBuilderFactory;
    }

    public XMLParser(String filePath) throws SAXException, IOException,
            ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = newDocumentBuilderFactory();
        DocumentBuilder documentBuilder = documentBuilderFactory
                .newDocumentBuilder();
        document_ = documentBuilder.parse(filePath);

        XPathFactory xpathfactory = XPathFactory.newInstance();
        xpath_ = xpathfactory.newXPath();
    }


    public XMLParser(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory documentBuilderFactory = newDocumentBuilderFactory();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document_ = documentBuilder.parse(in);

        XPathFactory xpathfactory = XPathFactory.newInstance();
        xpath_ = xpathfactory.newXPath();
    }

    public XMLParser(File file) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory documentBuilderFactory = newDocumentBuilderFactory();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        document_ = documentBuilder.parse(file);

        XPathFactory xpathfactory = XPathFactory.newInstance();
        xpath_ = xpathfactory.newXPath();
    }

    /**
     * Get value of a specific node
     *
     * @param expression
     *            xpath expression
     * @return node value corresponding to xpath expression or null if value does not exist.
     * @throws XPathExpressionException
     */
    public String getNodeValue(String expression)
            throws XPathExpressionException {
        XPathExpression xpathExpression = xpath_.compile(expression);

        String nodeValue = xpathExpression.evaluate(document_);
        // An XPath string evaluation yields an empty string both for a missing node and for an
        // empty one, so both come back as null here.
        return "".equals(nodeValue) ? null : nodeValue;
    }

    /**
     * Get list of values for a node list
     *
     * @param expression
     *            xpath expression
     * @return array of node values
     * @throws XPathExpressionException
     */
    public String[] getNodeValues(String expression)
            throws XPathExpressionException {
        XPathExpression xpathExpression = xpath_.compile(expression);
        NodeList nodeList = (NodeList) xpathExpression.evaluate(document_,
                XPathConstants.NODESET);
        String[] values = new String[nodeList.getLength()];
        for (int index = 0; index < values.length; index++) {
            // Each matched node must have a first child; an element with no content makes
            // getFirstChild() null and this line throws. Only the first child's value is taken, so
            // mixed or split text returns just its first piece.
            values[index] = nodeList.item(index).getFirstChild()
                    .getNodeValue();
        }

        return values;
    }

    /***
     * Return a node set against given xpath expression
     *
     * @param expression
     *            xpath expression
     * @return NodeList corresponding to xpath expression
     * @throws XPathExpressionException
     */
    public NodeList getRequestedNodeList(String expression)
            throws XPathExpressionException {
        XPathExpression xpathExpression = xpath_.compile(expression);
        // Every call recompiles the expression; nothing is cached between calls.
        return (NodeList) xpathExpression.evaluate(document_,
                XPathConstants.NODESET);
    }

    /***
     * Get value of an attribute
     *
     * @param node
     *            Node to whom attribute belongs
     * @param attributeName
     *            Name of the attribute
     * @return Value of the attribute, or null if it is absent
     * @throws TransformerException
     */
    public static String getAttributeValue(Node node, String attributeName)
            throws TransformerException {
        // getAttributes() is null for nodes that are not elements, so the node passed in should be
        // an element.
        Node attributeNode = node.getAttributes().getNamedItem(attributeName);
        return attributeNode != null ? attributeNode.getNodeValue() : null;
    }

    public static XMLParser load(String name, Class<?> clazz){
        // If the resource is not found, the stream passed on may be null and the parse fails
        // inside load.
        final InputStream in = ClassLoaderUtils.getResourceAsStream(name, clazz);
        return load(in);
    }

    public static XMLParser load(InputStream in){
        try {
            return new XMLParser(in);
        }catch (Exception e){
            throw new RuntimeException(e.getMessage(),e);
        }finally {
            // The stream is closed here whether parsing succeeded or failed, so callers must not
            // reuse it after load returns. A null stream skips the close; the constructor then
            // fails and the error surfaces as a RuntimeException.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static XMLParser load(File file){
        try {
            return new XMLParser(file);
        }catch (Exception e){
            throw new RuntimeException(e.getMessage(),e);
        }
    }
}
