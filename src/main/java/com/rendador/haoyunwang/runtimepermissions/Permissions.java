/*
 * Three outcomes of a permission check: granted, denied, or not found.
 */
package com.rendador.haoyunwang.runtimepermissions;

public enum Permissions {

    GRANTED,    //允许了权限

    DENIED,        //拒绝了权限

    NOT_FOUND;    //没有找到对应权限
}
