package com.hp.vse.model;

/**
 * Stands in for the platform's kinds of container.
 */
public enum VsContainer_t {
    COMPLEX, NPAR, VPAR, HPVMGUEST, HPVMHOST, VCM_WORKLOAD, SRDMEMBER, SRDCONTAINER, VMESXGUEST,
    VMGSXGUEST, MSVSGUEST, MSHYPERV_GUEST, VMGUEST, SERVER, PSET, FSS
}
