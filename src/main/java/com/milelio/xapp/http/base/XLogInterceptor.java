/*
 * LogInterceptor variant that makes encrypted traffic readable in logs. Response text that is not
 * a JSON object goes through AesUtils.decryptDES. Request entries containing APIDATA are
 * URL-decoded and decrypted before printing.
 */
package com.milelio.xapp.http.base;

import com.valrabex.libs.a.AesUtils;
import com.valrabex.libs.retrofit2.interceptor.LogInterceptor;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class XLogInterceptor extends LogInterceptor {

    @Override
    protected String logResponse(String result) {
        try {
            // Parsing here only tests whether the text is already plain JSON; if decryption also
            // fails, the original text is logged.
            new JsonParser().parse(result).getAsJsonObject();
            return result;
        } catch (Exception e) {
            try {
                return AesUtils.decryptDES(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void logPrint(TreeMap<String, Object> body) {
        Iterator<Map.Entry<String, Object>> iterator = body.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            // Such a value is expected to be JSON text with an APIDATA key, like the form field
            // XGsonConverterAesImpl builds. Other entries print unchanged as key, tab, value.
            if (next.getValue().toString().contains("APIDATA")) {
                String apidata = null;
                try {
                    apidata = new JsonParser().parse(next.getValue().toString()).getAsJsonObject().get("APIDATA").getAsString();
                    apidata =  URLDecoder.decode(apidata, UTF8.name());
                    apidata = AesUtils.decryptDES(apidata);
                    System.out.println(next.getKey() + "\t" + apidata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println(next.getKey() + "\t" + next.getValue().toString());
            }
        }
    }
}
