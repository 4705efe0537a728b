// Stand-in for the security library's signing context: a value holder (index, extra data such as
// the app key, category, type).
package com.taobao.securityjni.tools;

public class DataContext {
    public int index;
    public byte[] extData;
    public int category;
    public int type;

    public DataContext(int index, byte[] extData, int category, int type) {
        this.index = index;
        this.extData = extData;
        this.category = category;
        this.type = type;
    }
}
