/*
 * Turns an enum's position, given as an int or as a numeric string, into the constant at that
 * position. The string form checks and trims the text, then passes the number to the int form. The
 * int form checks the class and the range. Each failure is logged and thrown as a
 * RuntimeException.
 */
package cn.uc.common.util;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>使用enum中元素的顺序，作为参数，返回相应的enum。<br/>
 * 用于web界面，用数字将枚举的类型传递进来，parseInt之后，即可得到相应的enum。<p>
 */
public class EnumUtils {

    private static Log log = LogFactory.getLog(EnumUtils.class);

    /**
     *
     * @param enumClass The class of the enum to query, 可用" XxxEnum.class "来表示
     * @param ordinal Index position in enum
     * @return An enum instance
     */
    public static <T> T get(Class<T> enumClass, int ordinal) {
        if(BlankUtil.isBlank(enumClass)){
            String errMsg = "'Class<T> enumClass' is empty!";
            log.error(errMsg);
            throw new RuntimeException(errMsg);
        }
        Object[] values = enumClass.getEnumConstants();
        // Valid ordinals run from 0 to length-1, so for an enum of three constants, 3 and -1 are
        // both rejected.
        if(ordinal >= values.length || ordinal < 0){
            String errMsg = "'ordinal' is: !" + ordinal;
            log.error(errMsg);
            throw new RuntimeException(errMsg);
        }
        return (T) values[ordinal];
    }

    public static <T> T get(Class<T> ec,String ordinal) {
        // isNumeric accepts only digits, so a sign or a decimal point fails here; "-1" is rejected
        // before it is parsed.
        if(BlankUtil.isBlank(ordinal) || !StringUtils.isNumeric(ordinal.trim())){
            String errMsg = "ordinal is empty!";
            log.error(errMsg);
            throw new RuntimeException(errMsg);
        }
        try{
            return get(ec, Integer.valueOf(ordinal.trim()));
        }catch(NumberFormatException e){
            String errMsg = "Integer.valueOf(" + ordinal + ")";
            log.error(errMsg);
            throw new RuntimeException(errMsg);
        }
    }
}
