package com.sdk.ks.kssdk.os.entry;

/**
 * The game role of the signed-in user (KSService.roleData; nothing fills it yet).
 */
public class RoleData {
}
