package com.prirovia.sling.request;

import com.prirovia.commons.lang.NullParameterException;
import com.prirovia.commons.lang.StringUtils;
import com.prirovia.commons.lang.TrimStrategy;

import org.apache.sling.api.request.RequestPathInfo;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.engine.impl.request.SlingRequestPathInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds RequestPathInfo either from a Resource or by parsing an absolute URL path string.
 */
public class RequestPathInfoFactory {

    private static class SimpleRequestPathInfo implements RequestPathInfo {

        private static final Logger LOG = LoggerFactory.getLogger(SimpleRequestPathInfo.class);

        private String path;

        private String selectorString;

        private String[] selectors;

        private String extension;

        private String suffix;


        /**
         * Splits a path such as "/content/page.print.a4.html/x" into resource path
         * "/content/page", selectors "print" and "a4", extension "html" and suffix "/x".
         */
        public SimpleRequestPathInfo(String urlPath) {
            super();

            if (urlPath == null) {
                throw new NullParameterException("urlPath");
            }
            // A relative path is rejected before parsing.
            if (!urlPath.startsWith("/")) {
                throw new IllegalArgumentException(String.format("urlPath must be an absolute path, was '%s'", urlPath));
            }

            // handle the easiest case first:
            if (!urlPath.contains(".")) {
                this.path = urlPath;
                this.selectorString = null;
                // The selectors field is set to an empty array, never null, so callers can iterate
                // it without a check.
                this.selectors = new String[0];
                this.extension = null;
                this.suffix = null;
            } else {
                // parse the url path manually for the extension and suffix
                // The extension's dot is the last one before the first '/' after the first dot.
                int extensionDot = urlPath.lastIndexOf('.', (urlPath + "/").indexOf('/', urlPath.indexOf('.')));
                String extPlusSuffix = urlPath.substring(extensionDot + 1);
                // From here urlPath holds everything before that dot.
                urlPath = urlPath.substring(0, extensionDot);

                // A '/' after that dot means the text up to the first '/' is the extension and
                // the rest is the suffix.
                if (extPlusSuffix.contains("/")) {
                    // here we assume between a . and a / there is a valid
                    // extension followed by a suffix
                    this.extension = StringUtils.trimSuffix(extPlusSuffix, '/', TrimStrategy.AT_FIRST);
                    this.suffix = StringUtils.trimPrefix(extPlusSuffix, '/', TrimStrategy.AT_FIRST);
                } else {
                    this.extension = extPlusSuffix;
                    this.suffix = null;
                }

                // split the last path segment into the resource name and the
                // selector string
                String selectorStr;
                if (urlPath.contains("/")) {
                    selectorStr = StringUtils.trimPrefix(urlPath, '/', TrimStrategy.AFTER_LAST);
                    urlPath = StringUtils.trimSuffix(urlPath, '/', TrimStrategy.AFTER_LAST);
                } else {
                    selectorStr = urlPath;
                }

                // The resource name ends at the first dot of the last segment, and everything
                // after that dot becomes the selector string.
                if (selectorStr.contains(".")) {
                    urlPath = urlPath + StringUtils.trimSuffix(selectorStr, '.', TrimStrategy.AT_FIRST);
                    selectorStr = StringUtils.trimPrefix(selectorStr, '.', TrimStrategy.AFTER_FIRST);
                } else {
                    urlPath = urlPath + selectorStr;
                    selectorStr = null;
                }

                this.path = urlPath;
                if (selectorStr == null) {
                    this.selectorString = null;
                    this.selectors = new String[0];
                } else {
                    this.selectorString = selectorStr;
                    // String.split drops trailing empty strings but keeps empty ones between
                    // consecutive dots.
                    this.selectors = selectorStr.split("\\.");
                }
            }
        }

        // -------------------------------------------------------------------------------------
        // interface methods

        public String getExtension() {
            return extension;
        }

        public String getResourcePath() {
            return path;
        }

        @Override
        public String[] getSelectors() {
            return selectors;
        }

        @Override
        public String getSelectorString() {
            return selectorString;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    public static RequestPathInfo create(Resource resource) {
        // Builds the info with Sling's own engine implementation rather than the parser above.
        return new SlingRequestPathInfo(resource);
    }


    /**
     * Creates a request path info by parsing the specified absolute url path.
     */
    public static RequestPathInfo create(String path) {
        return new SimpleRequestPathInfo(path);
    }
}
