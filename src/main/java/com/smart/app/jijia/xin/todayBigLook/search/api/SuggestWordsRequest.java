/*
 * Decodes the URL-encoded word once in the constructor. It then sends the word as the title
 * filter, with page 0 and size 10, to api/nav/2/search/list via BasePostService.execute, expecting
 * a SuggestWordsResponse.
 */
package com.smart.app.jijia.xin.todayBigLook.search.api;

import com.smart.app.jijia.xin.todayBigLook.network.BasePostService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Asks the search server for the first page of news whose titles match the (URL-encoded) word. */
public class SuggestWordsRequest extends BasePostService<SuggestWordsResponse> {
    private final String word;

    public SuggestWordsRequest(String encodedWord) {
        String decoded;
        try {
            // Decoding also turns "+" into a space, so "a+b" is sent as "a b".
            decoded = URLDecoder.decode(encodedWord, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            decoded = encodedWord;
        }
        this.word = decoded;
    }

    @Override
    protected String getPath() {
        return "api/nav/2/search/list";
    }

    @Override
    protected Object getBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("page", 0);
        body.put("size", 10);
        body.put("title", word);
        return body;
    }

    @Override
    protected Type getResponseType() {
        return SuggestWordsResponse.class;
    }
}
