/*
 * Stand-in for the Sling host, which hands Sling components their request and resource resolver.
 * It is no part of the library: it serves the example and the tests, and only the members that
 * they call work; every other method throws UnsupportedOperationException.
 */
package com.prirovia.sling.stubs;

import com.prirovia.sling.SlingUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.sling.api.SlingException;
import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.request.RequestPathInfo;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.resource.SyntheticResource;

public final class SlingHost {

    private SlingHost() {
    }


    /**
     * A resolver whose getResource(String) answers the node at the path in the session, or null.
     */
    public static ResourceResolver resourceResolver(Session session) {
        return proxy(ResourceResolver.class, "getResource", 1, (self, method, args) -> {
            String path = (String) args[0];
            try {
                return session.nodeExists(path)
                        ? new SyntheticResource((ResourceResolver) self, path, SlingUtils.getResourceType(session.getNode(path)))
                        : null;
            } catch (RepositoryException e) {
                throw new SlingException(e.getMessage(), e);
            }
        });
    }


    /**
     * A request whose getRequestPathInfo() answers the specified info.
     */
    public static SlingHttpServletRequest request(RequestPathInfo requestPathInfo) {
        return proxy(SlingHttpServletRequest.class, "getRequestPathInfo", 0, (self, method, args) -> requestPathInfo);
    }


    private static <T> T proxy(Class<T> type, String methodName, int parameterCount, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (!method.getName().equals(methodName) || (method.getParameterCount() != parameterCount)) {
                throw new UnsupportedOperationException(method.toString());
            }
            return handler.invoke(self, method, args);
        }));
    }
}
