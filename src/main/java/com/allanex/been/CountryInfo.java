/*
 * Describes one country: string resource id and resolved name, dialing code, short code, flag
 * resource id and a one-letter sort key. Instances are serializable, and equals and hashCode both
 * use only the dialing code together with the short code. The name is resolved once, in the
 * three-argument constructor.
 */
package com.allanex.been;

import com.alibaba.fastjson.JSON;
import com.allanex.utils.ResourceUtils;

import java.io.Serializable;
import java.util.Objects;

public class CountryInfo implements Serializable {
    //国家名字对应的字符串资源id
    public int nameRes = 0;
    //国家名字
    public String name = "";
    //国家区号
    public String telCode = "";
    //国家英文简写
    public String shortName = "";
    //国家国旗res id
    public int nationalFlagRes = 0;
    //用于字母展示国家
    public String sortKey = "";

    public static CountryInfo clone(CountryInfo countryInfo) {
        // Copies through a fastjson round trip, and a null argument gives back null. Serialization
        // reads telCode through getTelCode, which drops spaces, so the raw value is copied back
        // afterwards; otherwise "1 264" would return as "1264".
        CountryInfo copy = JSON.parseObject(JSON.toJSONString(countryInfo), CountryInfo.class);
        if (copy != null) {
            copy.telCode = countryInfo.telCode;
        }
        return copy;
    }

    public CountryInfo(int nameRes, String telCode, String shortName) {
        // The name is resolved here from the resource id and stored, so name holds the text that
        // was current at construction.
        this.name = ResourceUtils.Companion.getStringById(nameRes);
        this.nameRes = nameRes;
        this.telCode = telCode;
        this.shortName = shortName;
        //获取排序的key，使用国家第一个字的首字母排序
        this.sortKey = String.valueOf(this.name.charAt(0)).toUpperCase();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CountryInfo) {
            CountryInfo info = (CountryInfo) obj;
            // Name, flag and sort key are ignored, so two entries with the same dialing code and
            // short code are equal, consistent with hashCode.
            return info.telCode.equals(this.telCode) && info.shortName.equals(this.shortName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(telCode, shortName);
    }

    public String getTelCode() {
        // Strips only spaces, e.g. "1 264" becomes "1264"; the stored field keeps its spaces.
        return this.telCode.replace(" ", "");
    }

    @Override
    public String toString() {
        return "CountryInfo{" +
                "nameRes=" + nameRes +
                ", name='" + name + '\'' +
                ", telCode='" + telCode + '\'' +
                ", shortName='" + shortName + '\'' +
                ", nationalFlagRes=" + nationalFlagRes +
                ", sortKey='" + sortKey + '\'' +
                '}';
    }

    public CountryInfo() {
    }
}
