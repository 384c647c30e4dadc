/*
 * Empty class kept only as a deprecated marker.
 */
package cn.uc.common.util;

@Deprecated
public class SendMail {
}
