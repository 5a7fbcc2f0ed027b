/*
 * Groups deep-link URIs into nested classes, one per scheme prefix. Each constant joins a private
 * base prefix to a route path.
 */
package com.cydetec.common.vr.util;

public interface RouterUri {

    /**
     * 当期支持房客端，链家APP，Alliance，Atom，link
     */

    class Prirevio {
        private static final String PRIREVIO_BASE_URI = "lianjiabeike://";

        /**
         * These two strings differ only in the case of the v, so an exact string comparison treats
         * them as separate routes.
         */
        public static final String PRIREVIO_VR_WEBVIEW_STARTVRWEBVIEW2 = PRIREVIO_BASE_URI + "common/startvrWebview";
        public static final String PRIREVIO_VR_WEBVIEW_STARTVRWEBVIEW = PRIREVIO_BASE_URI + "common/startVrWebview";
    }

    class Cydetec {
        private static final String CYDETEC_BASE_URI = "cydetec://";

        public static final String CYDETEC_VR_WEBVIEW_STARTVRWEBVIEW2 = CYDETEC_BASE_URI + "common/startvrWebview";
        public static final String CYDETEC_VR_WEBVIEW_STARTVRWEBVIEW = CYDETEC_BASE_URI + "common/startVrWebview";
    }

    class Alliance {
        /**
         * Unlike the first two groups, these bases already end with the vr host, so their
         * constants append /common/webview as a path.
         */
        private static final String ALLIANCE_BASE_URI = "lianjiaalliance://vr";

        public static final String ALLIANCE_VR_WEBVIEW = ALLIANCE_BASE_URI + "/common/webview";
    }

    class Atom {
        private static final String ATOM_BASE_URI = "lianjiaatom://vr";

        public static final String ATOM_VR_WEBVIEW = ATOM_BASE_URI + "/common/webview";
    }

    class Link {
        private static final String LINK_BASE_URI = "lianjialink://vr";

        public static final String LINK_VR_WEBVIEW = LINK_BASE_URI + "/common/webview";
    }
}
