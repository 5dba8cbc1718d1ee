/*
 * Checks the SlingUtils helpers against a mock JCR session holding the
 * /content/site/page/jcr:content tree that SlingUtilsExample.createContent builds, and against a
 * request that answers only getRequestPathInfo, with the info parsed from
 * "/content/page.print.a4.html". The tests cover the ancestor search by sling:resourceType,
 * reading a node's resource type, resolving a path through a resolver, and selector lookups. They
 * also pin the cases where the helpers answer null or false: a missing node, a null argument, a
 * failing resolver and a request without selectors.
 */
package com.prirovia.sling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirovia.sling.example.SlingUtilsExample;
import com.prirovia.sling.request.RequestPathInfoFactory;
import com.prirovia.sling.stubs.SlingHost;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.sling.api.SlingException;
import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.testing.mock.jcr.MockJcr;
import org.junit.jupiter.api.Test;

class SlingUtilsTest {

    /**
     * JUnit Jupiter creates one instance per test method by default, so each test gets its own
     * session, and nodes that one test adds are not seen by another.
     */
    private final Session session = MockJcr.newSession();

    /**
     * The jcr:content node at /content/site/page/jcr:content, where the ancestor search starts.
     */
    private final Node jcrContent;

    /**
     * Selectors "print" and "a4" in that order, and extension "html".
     */
    private final SlingHttpServletRequest request =
            SlingHost.request(RequestPathInfoFactory.create("/content/page.print.a4.html"));

    /**
     * Builds the content in this instance's session; a RepositoryException fails the test before
     * it runs.
     */
    SlingUtilsTest() throws RepositoryException {
        jcrContent = SlingUtilsExample.createContent(session);
    }

    @Test
    void findAncestorBySlingResourceTypeFindsSite() throws RepositoryException {
        // From jcr:content the search passes page (example/page) and matches site, two levels up.
        assertEquals("/content/site",
                SlingUtils.findAncestorBySlingResourceType(jcrContent, "example/site").getNode().getPath());
    }

    @Test
    void findAncestorBySlingResourceTypeTakesNearestAboveNodeOrNull() throws RepositoryException {
        // A second example/site node below the site gives the search two candidates, so the
        // nearest must win.
        Node section = session.getNode("/content/site").addNode("section");
        section.setProperty("sling:resourceType", "example/site");
        Node below = section.addNode("below");

        assertEquals("/content/site/section",
                SlingUtils.findAncestorBySlingResourceType(below, "example/site").getNode().getPath());
        // Starting at section still gives the site: the start node's own type does not count, only
        // nodes above it.
        assertEquals("/content/site",
                SlingUtils.findAncestorBySlingResourceType(section, "example/site").getNode().getPath());
        // No node up to the root has example/none, so the answer is null, not an exception.
        assertNull(SlingUtils.findAncestorBySlingResourceType(jcrContent, "example/none"));
    }

    @Test
    void getResourceTypeReadsProperty() throws RepositoryException {
        // The page is the parent of jcr:content and carries example/page.
        assertEquals("example/page", SlingUtils.getResourceType(jcrContent.getParent()));
    }

    @Test
    void getResourceTypeIsNullWithoutPropertyOrNode() throws RepositoryException {
        // /content has no sling:resourceType; a null node also gives null.
        assertNull(SlingUtils.getResourceType(session.getNode("/content")));
        assertNull(SlingUtils.getResourceType(null));
    }

    @Test
    void getResourceFindsNodeResource() {
        assertEquals("example/page",
                SlingUtils.getResource("/content/site/page", SlingHost.resourceResolver(session)).getResourceType());
    }

    @Test
    void getResourceIsNullForMissingNodeNullArgumentsOrFailure() {
        ResourceResolver resolver = SlingHost.resourceResolver(session);
        // A path with no node, a null path and a null resolver each give null.
        assertNull(SlingUtils.getResource("/content/none", resolver));
        assertNull(SlingUtils.getResource(null, resolver));
        assertNull(SlingUtils.getResource("/content", null));

        // A resolver whose every call throws a SlingException wrapping a RepositoryException; the
        // test expects getResource to answer null instead of letting it escape.
        ResourceResolver failing = (ResourceResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ResourceResolver.class}, (self, method, args) -> {
                    throw new SlingException("repository down", new RepositoryException());
                });
        assertNull(SlingUtils.getResource("/content", failing));
    }

    @Test
    void getSelectorsListsSelectors() {
        assertEquals(Arrays.asList("print", "a4"), SlingUtils.getSelectors(request));
    }

    @Test
    void isSelectorPresentFindsSelector() {
        assertTrue(SlingUtils.isSelectorPresent("a4", request));
    }

    @Test
    void isSelectorPresentIsFalseForPartOfSelectorOrNoSelectors() {
        // "int" is only part of "print", not a whole selector, so it does not count.
        assertFalse(SlingUtils.isSelectorPresent("int", request));
        assertFalse(SlingUtils.isSelectorPresent("print", SlingHost.request(RequestPathInfoFactory.create("/content/page.html"))));
    }
}
