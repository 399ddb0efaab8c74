/*
 * Checks the profile editor URLs built by UrlGenerator. The workload or system name is
 * form-encoded: space becomes +, & becomes %26, / becomes %2F, ? becomes %3F, and non-ASCII
 * characters become their UTF-8 bytes. Scenario, metric and autoredirect follow only when passed,
 * always in that order.
 */
package com.hp.vse.vcm.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.vse.vcm.ui.CpProfilePageInterface.UrlGenerator;

import org.junit.jupiter.api.Test;

class CpProfilePageInterfaceTest {

    @Test
    void workloadPageUrlEncodesTheNameAndAddsScenarioAndMetric() {
        // "db 1&2" becomes db+1%262, so the & inside the name cannot split the query.
        assertEquals("/cp/profileEditor?workload=db+1%262&scenario=7&metric=cpu",
                UrlGenerator.genForWorkload("db 1&2", 7, CpProfilePageInterface.CPU));
        assertEquals("/cp/profileEditor?workload=a%2Fb+c&metric=memory",
                UrlGenerator.genForWorkload("a/b c", CpProfilePageInterface.MEMORY));
        assertEquals("/cp/profileEditor?workload=web&metric=disk&autoredirect=false",
                UrlGenerator.genForWorkload("web", CpProfilePageInterface.DISK, false));
        assertEquals("/cp/profileEditor?workload=web", UrlGenerator.genForWorkload("web"));
    }

    @Test
    void systemPageUrlHasTheSameLayoutUnderItsOwnKey() {
        assertEquals("/cp/profileEditor?system=host+a&scenario=3&metric=network",
                UrlGenerator.genForSystem("host a", 3, CpProfilePageInterface.NETWORK));
        assertEquals("/cp/profileEditor?system=host%3F&metric=power",
                UrlGenerator.genForSystem("host?", CpProfilePageInterface.POWER));
        // é encodes as its two UTF-8 bytes, %C3%A9.
        assertEquals("/cp/profileEditor?system=h%C3%A9", UrlGenerator.genForSystem("h\u00e9"));
    }
}
