/*
 * Holds one process-wide switch that the main and settings screens read.
 */
package me.taltalor.repost;

public class RepostFlags {
    public static boolean termsEnabled;//显示隐私政策、使用服务条款开关
}
