// Stand-in for the Play services interface BeaconState, written for this project, with only the
// members the library calls. BeaconInfo has a public constructor so a test can hand beacons to
// Awareness.setDeviceState; TypeFilter.matches is what the stand-in filters them with.
package com.google.android.gms.awareness.state;

import java.util.List;

public interface BeaconState {
    List<BeaconInfo> getBeaconInfo();

    final class BeaconInfo {
        private final String namespace;
        private final String type;

        public BeaconInfo(String namespace, String type) {
            this.namespace = namespace;
            this.type = type;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getType() {
            return type;
        }

    }

    final class TypeFilter {
        private final String namespace;
        private final String type;

        private TypeFilter(String namespace, String type) {
            this.namespace = namespace;
            this.type = type;
        }

        public static TypeFilter with(String namespace, String type) {
            return new TypeFilter(namespace, type);
        }

        public boolean matches(BeaconInfo beacon) {
            return equal(namespace, beacon.getNamespace()) && equal(type, beacon.getType());
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
