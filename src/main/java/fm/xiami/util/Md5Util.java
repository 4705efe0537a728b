/*
 * Returns the MD5 digest of a string's bytes in the platform default charset as 32 lowercase hex
 * characters, or null if the input is null or hashing fails.
 */
package fm.xiami.util;

import java.security.MessageDigest;

public class Md5Util{
    public static String md5(String _string) {
    	 String s = null;
         char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                 'a', 'b', 'c', 'd', 'e', 'f' }; // 用来将字节转换成 16 进制表示的字符
         try {
             byte[] btInput = _string.getBytes();
             // 获得MD5摘要算法的 MessageDigest 对象
             MessageDigest mdInst = MessageDigest.getInstance("MD5");
             // 使用指定的字节更新摘要
             mdInst.update(btInput);
             // 获得摘要
             byte[] md = mdInst.digest();
             // 把摘要转换成十六进制的字符串形式
             int j = md.length;
             char str[] = new char[j * 2];
             int k = 0;
             for (int i = 0; i < j; i++) {
                 byte byte0 = md[i];
                 // The byte is sign-extended to an int, so the mask after the shift is what
                 // isolates the high nibble: 0xAB (-85) becomes 0xFFFFFFAB, the shift gives
                 // 0x0FFFFFFA, and the mask gives 0xA, so 'a' is written, then 'b'.
                 str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                 str[k++] = hexDigits[byte0 & 0xf];
             }
             s = new String(str);

         } catch (Exception e) {
             // Any failure, including a null argument, leaves s null.
             e.printStackTrace();
         }
         return s;
    }
}
