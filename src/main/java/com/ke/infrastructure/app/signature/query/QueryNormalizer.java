/*
 * Builds the canonical query string used for signing: it splits the raw query on &, drops empty
 * pairs and any X-Auth-Signature pair, sorts the rest and stores the result as the "query" param,
 * then returns itself for chaining.
 */
package com.ke.infrastructure.app.signature.query;

import com.ke.infrastructure.app.signature.SignatureParamsImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class QueryNormalizer extends SignatureParamsImpl {
    
    public QueryNormalizer normalizeQuery(String originQuery) {
        String[] params = originQuery.split("&");
        List<String> p = new ArrayList<String>(params.length);
        for (String param : params) {
            if (StringUtils.isNotEmpty(param) && !param.startsWith("X-Auth-Signature=")) {
                p.add(param);
            }
        }
        // This is a plain string sort, so "b=2&X-Auth-Signature=z&a=1" becomes "a=1&b=2".
        Collections.sort(p);
        this.addParam("query", StringUtils.join(p.iterator(), "&"));
        return this;
    }
    
}
