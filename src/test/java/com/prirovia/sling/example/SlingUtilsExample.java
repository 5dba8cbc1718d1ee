/*
 * Runs the helpers end to end as a command-line program: it parses the URL path from args[0],
 * reads the selectors through a request built on that info, and checks each comma-separated
 * selector from args[1]. It then builds a mock content tree, prints the page type and the
 * example/site ancestor, and resolves the parsed resource path in that tree. When a resource is
 * found, it fills in the resource metadata's resolution path and path info and parses them again,
 * so the two printouts can be compared.
 */
package com.prirovia.sling.example;

import com.prirovia.sling.SlingUtils;
import com.prirovia.sling.request.RequestPathInfoFactory;
import com.prirovia.sling.stubs.SlingHost;

import java.util.Arrays;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.request.RequestPathInfo;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.testing.mock.jcr.MockJcr;

/**
 * Does a Sling component's part with the library. Arguments: a URL path and a comma-separated
 * list of selectors to look for.
 */
public class SlingUtilsExample {

    /**
     * Runs the example.
     */
    public static void main(String[] args) throws RepositoryException {
        // Both arguments are required; with fewer, an ArrayIndexOutOfBoundsException ends the run.
        String urlPath = args[0];
        RequestPathInfo requestPathInfo = RequestPathInfoFactory.create(urlPath);
        print("parsed", requestPathInfo);

        SlingHttpServletRequest request = SlingHost.request(requestPathInfo);
        System.out.println("request selectors: " + SlingUtils.getSelectors(request));
        // "print,x" checks "print" and "x" one at a time.
        for (String selector : args[1].split(",")) {
            System.out.println("selector " + selector + " present: " + SlingUtils.isSelectorPresent(selector, request));
        }

        Session session = MockJcr.newSession();
        // The tree is fixed and does not depend on the URL, so the type and ancestor lines always
        // refer to /content/site/page.
        Node jcrContent = createContent(session);
        System.out.println("page type: " + SlingUtils.getResourceType(jcrContent.getParent()));
        // The fixed tree always has an example/site node above jcr:content, so getNode is not
        // called on null here.
        System.out.println("ancestor of type example/site: "
                + SlingUtils.findAncestorBySlingResourceType(jcrContent, "example/site").getNode().getPath());

        String resourcePath = requestPathInfo.getResourcePath();
        // Finds a resource only when the URL names a node in the fixed tree, e.g.
        // "/content/site/page.print.html"; other paths print "not found".
        Resource resource = SlingUtils.getResource(resourcePath, SlingHost.resourceResolver(session));
        if (resource == null) {
            System.out.println("resource " + resourcePath + ": not found");
        } else {
            // create(resource) reads these two metadata values, so both are set first.
            resource.getResourceMetadata().setResolutionPath(resourcePath);
            // The URL after the resource path: "/content/site/page.print.a4.html/x" minus
            // "/content/site/page" leaves ".print.a4.html/x".
            resource.getResourceMetadata().setResolutionPathInfo(urlPath.substring(resourcePath.length()));
            print("from resource", RequestPathInfoFactory.create(resource));
        }
    }


    /**
     * Creates /content/site (example/site) / page (example/page) / jcr:content and returns the last.
     */
    public static Node createContent(Session session) throws RepositoryException {
        Node site = session.getRootNode().addNode("content").addNode("site");
        // findAncestorBySlingResourceType matches this type; getResourceType reads the page's type
        // below.
        site.setProperty("sling:resourceType", "example/site");
        Node page = site.addNode("page");
        page.setProperty("sling:resourceType", "example/page");
        return page.addNode("jcr:content");
    }


    /**
     * Prints the four parts under a label so the URL-parsed and the resource-built results line
     * up.
     */
    private static void print(String label, RequestPathInfo requestPathInfo) {
        System.out.println(label + " resource path: " + requestPathInfo.getResourcePath());
        System.out.println(label + " selectors: " + Arrays.toString(requestPathInfo.getSelectors()));
        System.out.println(label + " extension: " + requestPathInfo.getExtension());
        System.out.println(label + " suffix: " + requestPathInfo.getSuffix());
    }
}
