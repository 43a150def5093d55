/*
 * Checks Printers.printAsJson output on standard out and XMLParser XPath lookups against a sample
 * resource.
 */
package com.lorlalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

public class LorlaliaUtilsTest {

    static class Photo {
        String name = "cat";
        int size = 3;
    }

    @Test
    public void printAsJsonPrintsClassNameAndJson() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard out is swapped for a buffer to capture the printed text, and restored in
        // finally even if a print throws.
        System.setOut(new PrintStream(out));
        try {
            Printers.printAsJson(new Photo());
            Printers.printAsJson(Arrays.asList(1, 2));
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        // Output begins with the simple class name and the object's JSON in brackets, fields in
        // declared order.
        assertTrue(text, text.startsWith("Photo [{\"name\":\"cat\",\"size\":3}]"));
        assertTrue(text, text.contains("Integer [1]"));
    }

    @Test
    public void xmlParserReadsValueByXPathFromResource() throws Exception {
        // The sample file is resolved as a resource through this test class.
        XMLParser parser = XMLParser.load("styles-sample.xml", LorlaliaUtilsTest.class);
        assertEquals("cartoon", parser.getNodeValue("/styles/style[@id='2']/name"));
        assertEquals(2, parser.getNodeValues("/styles/style/name").length);
    }
}
