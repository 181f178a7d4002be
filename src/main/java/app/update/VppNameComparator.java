/*
 * Orders file names so that every .vpp name comes before every other name, and strings come before
 * anything else. Among .vpp names, those with another dot in the stem come first, sorted
 * descending by the text from that dot. For example, "p.2.vpp" precedes "p.10.vpp" because
 * ".2.vpp" is greater as a string. All other pairs compare equal.
 */
package app.update;

import java.util.Comparator;

/*package*/class VppNameComparator
        implements Comparator {
    /*outer*/ final TeamworkServerStep step;

    VppNameComparator(/*outer*/ final TeamworkServerStep step) {
        this.step = step;
    }

    public int compare(Object a, Object b) {
        if (a instanceof String && b instanceof String) {
            String strA = (String) a;
            String strB = (String) b;
            if (strA.endsWith(".vpp")) {
                if (strB.endsWith(".vpp")) {
                    int dotIndexA = strA.substring(0, strA.length() - ".vpp".length()).lastIndexOf('.');
                    if (dotIndexA > -1) {
                        int dotIndexB = strB.substring(0, strB.length() - ".vpp".length()).lastIndexOf('.');
                        if (dotIndexB > -1) {
                            int r = strA.substring(dotIndexA).compareTo(strB.substring(dotIndexB));
                            // Negated so that the greater suffix sorts first.
                            return r * -1;
                        }
                    } else {
                        int dotIndexB = strB.substring(0, strB.length() - ".vpp".length()).lastIndexOf('.');
                        if (dotIndexB > -1) {
                            return 1;
                        }
                        return 0;
                    }
                    return -1;
                }
            } else {
                if (strB.endsWith(".vpp")) {
                    return 1;
                }
                return 0;
            }
            return -1;
        } else {
            if (a instanceof String) {
                return -1;
            }
            return 1;
        }
    }
}
