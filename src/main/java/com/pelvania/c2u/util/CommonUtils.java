/*
 * Converts between 4-byte big-endian arrays and ints, and reads such ints from streams. It also
 * copies sub-ranges of byte arrays, makes compact random ids and masks strings for display. All
 * methods are static and keep no state; readInteger hands its bytes to byteArray2Int for decoding.
 */
package com.pelvania.c2u.util;

import java.io.IOException;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.UUID;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * @param byteArray 一定要确定长度为Integer
     */
    public static int byteArray2Int(byte[] byteArray) {
        // Anything but exactly four bytes is rejected, so callers get an exception rather than a
        // partial value.
        if (byteArray == null || byteArray.length != 4) {
            throw new IllegalArgumentException("The byte arrays length must be 4 !");
        }
        int value = 0;
        // Masking each byte with 0xFF stops sign extension, and the shifted parts never overlap,
        // so += acts like OR. Example: {0x00,0x00,0x01,0x02} gives 256 + 2 = 258, and
        // {0xFF,0xFF,0xFF,0xFF} gives -1.
        value += (byteArray[0] & 0x000000FF) << 24;
        value += (byteArray[1] & 0x000000FF) << 16;
        value += (byteArray[2] & 0x000000FF) << 8;
        value += (byteArray[3] & 0x000000FF) << 0;
        return value;
    }

    /**
     * 从输入流中读取4字节整形数据，并记录此时读到的长度
     *
     * @param input
     * @return Integer
     * @throws java.io.IOException
     */
    public static int readInteger(java.io.InputStream input)
            throws IOException {
        byte temp[] = new byte[4];
        // read may return fewer than 4 bytes; that count becomes the offset for readFully below.
        int nRead = input.read(temp, 0, 4);
        LogUtil.d(TAG, "input.read len:" + nRead);
        // -1 means the stream ended before any byte arrived, so no integer can be formed.
        if (-1 == nRead) {
            throw new IOException("CommonUtils::readInteger$trigger");
        }
        // Blocks until the remaining 4 - nRead bytes are filled, or throws EOFException if the
        // stream ends first; when nRead is 4 it reads nothing.
        new DataInputStream(input).readFully(temp, nRead, 4 - nRead);
        return byteArray2Int(temp);
    }

    public static byte[] int2ByteArray(int number) {
        return new byte[]{
                (byte) ((number >> 24) & 0xFF),
                (byte) ((number >> 16) & 0xFF),
                (byte) ((number >> 8) & 0xFF),
                (byte) (number & 0xFF)
        };
    }

    /**
     * 截取指定的byte数据,截取时从beginPosition开始。
     *
     * @param src
     *            改源数组包含所有需要截取的数据
     * @param beginPosition
     *            从什么位置开始截取 含此位置
     * @param length
     *            截取的长度
     * @return 返回截出的byte数组
     */
    public static byte[] cutByteArray(byte[] src, int beginPosition, int length) {

        if (src == null || src.length == 0) {
            throw new IllegalArgumentException("The src can not be null!");
        }

        // beginPosition must index a real element, which is why an empty src is rejected above.
        if (beginPosition >= src.length || beginPosition < 0) {
            throw new IllegalArgumentException("The begin position error !");
        }

        // A length of 0 is allowed and yields an empty array; e.g. a 10-byte src with begin 6
        // accepts lengths 0 to 4.
        if (length > (src.length - beginPosition) || length < 0) {
            throw new IllegalArgumentException("The length error!");
        }

        byte[] temp = new byte[length];
        System.arraycopy(src, beginPosition, temp, 0, length);
        return temp;
    }

    public static String getUUID() {
        // Keeps the 32 hex digits of a random UUID and drops the four hyphens at indexes 8, 13, 18
        // and 23.
        String u = UUID.randomUUID().toString();
        StringBuffer sb = new StringBuffer(u.substring(0,8));
        sb.append(u.substring(9, 13));
        sb.append(u.substring(14, 18));
        sb.append(u.substring(19, 23));
        sb.append(u.substring(24));
        return sb.toString();
    }

    public static String hide(String msg) {
        if (msg == null)
            return null;
        // Keeps at most two characters at each end: "abcdef" -> "ab***ef", "abc" -> "ab***c", "ab"
        // -> "a***b", "a" -> "a***", "" -> "".
        return msg.length() > 3 ? "" + msg.charAt(0) + msg.charAt(1) + "***"
                + msg.charAt(msg.length() - 2) + msg.charAt(msg.length() - 1)
                : msg.length() > 2 ? "" + msg.charAt(0) + msg.charAt(1)
                + "***" + msg.charAt(msg.length() - 1) : msg.length() > 1 ? ""
                + msg.charAt(0) + "***" + msg.charAt(msg.length() - 1) : msg
                .length() == 1 ? msg + "***" : "";
    }
}
