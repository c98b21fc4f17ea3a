/*
 * Names the two roam kinds whose quotas and counts RoamService tracks separately.
 */
package com.lanvalix.roam.utils;

public enum RoamType {
    USER_ROAM, DEFINE_ROAM;
}
