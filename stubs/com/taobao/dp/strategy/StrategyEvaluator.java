// Stand-in (outside code): turns stored strategy rules into the strategy string, in list order:
// an "md5" rule adds the hex MD5 of its value, any other rule adds its value as it is.
package com.taobao.dp.strategy;

import com.taobao.dp.crypto.DigestUtil;
import com.taobao.dp.util.HexUtil;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StrategyEvaluator {

	public static String evaluate(List entries) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		for (Object o : entries) {
			StrategyEntry entry = (StrategyEntry) o;
			if ("md5".equals(entry.type)) {
				sb.append(HexUtil.toHexString(DigestUtil.getInstance().digest(entry.value, "MD5")));
			} else {
				sb.append(entry.value);
			}
		}
		return sb.toString();
	}
}
