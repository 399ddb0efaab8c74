package com.hp.vse.model;

/**
 * Stands in for the platform's utilization attributes of a workload.
 */
public enum VsWorkloadAttribute_t implements VsAttribute_t {
    CPU, CPU_POWER, MAX_CPU_POWER, MIN_CPU_POWER, MEM, LAN, LAN_RW, MAX_LAN_RW, DISK, DISK_RW,
    MAX_DISK_RW
}
