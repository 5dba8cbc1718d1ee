package com.prirovia.jcr;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Value;

/**
 * Wraps a JCR node; a RepositoryException from the node is rethrown unchecked.
 */
public class SimpleNode {

    private final Node node;


    private SimpleNode(Node node) {
        this.node = node;
    }


    /**
     * Wraps the specified node.
     */
    public static SimpleNode asSimpleNode(Node node) {
        return new SimpleNode(node);
    }


    /**
     * Gets the wrapped node.
     */
    public Node getNode() {
        return node;
    }


    /**
     * Gets the named property's value as a string, or null where the node has no such property.
     */
    public String getStringProperty(String name) {
        try {
            return node.hasProperty(name) ? node.getProperty(name).getString() : null;
        } catch (RepositoryException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Gets the nearest ancestor whose named property has the type and the string of the
     * specified value, or null where none has.
     */
    public SimpleNode getAncestorByPropertyValue(String name, Value value) {
        try {
            Node ancestor = node;
            while (ancestor.getDepth() > 0) {
                ancestor = ancestor.getParent();
                if (ancestor.hasProperty(name)) {
                    Property property = ancestor.getProperty(name);
                    if ((property.getType() == value.getType()) && property.getString().equals(value.getString())) {
                        return new SimpleNode(ancestor);
                    }
                }
            }
            return null;
        } catch (RepositoryException e) {
            throw new IllegalStateException(e);
        }
    }
}
