/*
 * Checks that RequestPathInfoFactory splits a URL path into a resource path, selectors, an
 * extension and a suffix, and that it builds the same parts from a resource's resolution path and
 * path info. It also pins the empty results: without selectors the array is empty but the selector
 * string is null, and a missing extension or suffix is null. Null and relative paths are refused
 * with exceptions.
 */
package com.prirovia.sling.request;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.prirovia.commons.lang.NullParameterException;
import com.prirovia.sling.example.SlingUtilsExample;
import com.prirovia.sling.stubs.SlingHost;

import javax.jcr.Session;

import org.apache.sling.api.request.RequestPathInfo;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.testing.mock.jcr.MockJcr;
import org.junit.jupiter.api.Test;

class RequestPathInfoFactoryTest {

    @Test
    void createParsesUrlPath() {
        // "/content/page" is the resource path, "print.a4" the selectors, "html" the extension,
        // and "/x.pdf" the suffix with its leading slash; the dot in x.pdf stays in the suffix.
        RequestPathInfo info = RequestPathInfoFactory.create("/content/page.print.a4.html/x.pdf");
        assertEquals("/content/page", info.getResourcePath());
        assertEquals("print.a4", info.getSelectorString());
        assertArrayEquals(new String[] {"print", "a4"}, info.getSelectors());
        assertEquals("html", info.getExtension());
        assertEquals("/x.pdf", info.getSuffix());
    }

    @Test
    void createParsesPathWithoutSelectorsOrSuffix() {
        RequestPathInfo plain = RequestPathInfoFactory.create("/content/page");
        assertEquals("/content/page", plain.getResourcePath());
        // An empty array, whereas the selector string below is null.
        assertArrayEquals(new String[0], plain.getSelectors());
        assertNull(plain.getSelectorString());
        assertNull(plain.getExtension());
        assertNull(plain.getSuffix());

        // A single dotted part is the extension, not a selector.
        RequestPathInfo extensionOnly = RequestPathInfoFactory.create("/content/page.html");
        assertEquals("/content/page", extensionOnly.getResourcePath());
        assertArrayEquals(new String[0], extensionOnly.getSelectors());
        assertEquals("html", extensionOnly.getExtension());
        assertNull(extensionOnly.getSuffix());
    }

    @Test
    void createRefusesNullAndRelativePaths() {
        // Null gets NullParameterException, a subclass of IllegalArgumentException; a path without
        // a leading slash gets a plain IllegalArgumentException.
        assertThrows(NullParameterException.class, () -> RequestPathInfoFactory.create((String) null));
        assertThrows(IllegalArgumentException.class, () -> RequestPathInfoFactory.create("content/page.html"));
    }

    @Test
    void createFromResourceUsesResolutionPathInfo() throws Exception {
        Session session = MockJcr.newSession();
        SlingUtilsExample.createContent(session);
        // createContent put a page at /content/site/page, so the resolver finds a resource there.
        Resource resource = SlingHost.resourceResolver(session).getResource("/content/site/page");
        // The resolution path becomes the resource path, and the path info is parsed for
        // selectors, extension and suffix.
        resource.getResourceMetadata().setResolutionPath("/content/site/page");
        resource.getResourceMetadata().setResolutionPathInfo(".print.a4.html/x");

        RequestPathInfo info = RequestPathInfoFactory.create(resource);
        assertEquals("/content/site/page", info.getResourcePath());
        assertArrayEquals(new String[] {"print", "a4"}, info.getSelectors());
        assertEquals("html", info.getExtension());
        assertEquals("/x", info.getSuffix());
    }
}
