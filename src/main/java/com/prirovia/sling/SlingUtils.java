package com.prirovia.sling;

import com.prirovia.jcr.SimpleNode;
import com.prirovia.jcr.StringValue;

import java.util.Arrays;
import java.util.List;

import javax.jcr.Node;

import org.apache.sling.api.SlingException;
import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.request.RequestPathInfo;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A collection of useful method for use when coding Sling components.
 */
public class SlingUtils {

    /**
     * Failures in getResource are logged here rather than thrown, so callers only ever see a null
     * result.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SlingUtils.class);

    /**
     * The JCR property name that all lookups in this class compare against.
     */
    private static final String SLING_RESOURCE_TYPE = "sling:resourceType";


    /**
     * Searches up from the specified node for an ancestor with the same
     * sling:resourceType property value as that of the specified resource
     * type.
     *
     * @param descendentNode
     *            the node to search up from (non-null).
     *
     * @param slingResourceType
     *            the resource type to search for (non-null).
     *
     * @return the first ancestor node or, if no ancestor node is found, null.
     */
    public static SimpleNode findAncestorBySlingResourceType(Node descendentNode, String slingResourceType) {
        SimpleNode simpleDescendentNode = SimpleNode.asSimpleNode(descendentNode);
        // The resource type is wrapped as a string value, so it matches only an ancestor whose
        // sling:resourceType holds that same string.
        return simpleDescendentNode.getAncestorByPropertyValue(SLING_RESOURCE_TYPE, new StringValue(slingResourceType));
    }


    /**
     * Gets the Sling resource for the resource at the specified path.
     *
     * @param resourcePath
     *            complete path to the resource.
     *
     * @param resourceResolver
     *            the sling resource resolver.
     *
     * @return a resource or, if null if no resource was found at the specified
     *         path or resourcePath ot resourceResolver was null.
     */
    public static Resource getResource(String resourcePath, ResourceResolver resourceResolver) {
        Resource result = null;

        // A null path or resolver returns null without calling the resolver.
        if ((resourcePath != null) && (resourceResolver != null)) {
            try {
                result = resourceResolver.getResource(resourcePath);
            } catch (SlingException e) {
                LOG.error(e.getMessage(), e);
            }
        }

        return result;
    }


    /**
     * Looks for the sling:resourceType property on the specified node and, if
     * it is found, returns it as a string.
     *
     * @param node
     *            the node to to get the property from.
     *
     * @return the sling.resourcetType property as a string if found; otherwise
     *         null (null is also returned if node is null).
     */
    public static String getResourceType(Node node) {
        String result = null;

        // A null node returns null rather than failing.
        if (node != null) {
            SimpleNode simpleNode = SimpleNode.asSimpleNode(node);
            result = simpleNode.getStringProperty(SLING_RESOURCE_TYPE);
        }

        // Logged at debug level even when the result is null, so a missing property shows up in
        // the log.
        LOG.debug("resource type for node {} is {}", node, result);

        return result;
    }


    /**
     * Gets the sling selectors from the specified request.
     *
     * @param slingRequest
     *            the sling request to extract the selectors from.
     *
     * @return a fixed-size list of the selectors.
     */
    public static List<String> getSelectors(SlingHttpServletRequest slingRequest) {
        RequestPathInfo requestPathInfo = slingRequest.getRequestPathInfo();
        String[] selectors = requestPathInfo.getSelectors();
        // The list is fixed-size and backed by the selectors array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(selectors);
    }


    /**
     * Gets whether the specified selector is present on the sling request or
     * not.
     *
     * @param selector
     *            the selector to search for (non-null).
     *
     * @param slingRequest
     *            the request to search (non-null).
     *
     * @return whether {@code selector} was found in the selector string of
     *         {@code slingRequest} or not.
     */
    public static Boolean isSelectorPresent(String selector, SlingHttpServletRequest slingRequest) {
        Boolean isPresent = Boolean.FALSE;

        String selectors = slingRequest.getRequestPathInfo().getSelectorString();

        if ((selectors != null) && getSelectors(slingRequest).contains(selector)) {
            isPresent = Boolean.TRUE;
        }

        return isPresent;
    }
}
