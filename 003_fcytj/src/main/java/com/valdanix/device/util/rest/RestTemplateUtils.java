package com.valdanix.device.util.rest;

import com.valdanix.dto.Result;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class RestTemplateUtils {

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    /** Posts the body as JSON to the ACS and returns the Result that answers. */
    public static Result postToAcs(String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        return REST_TEMPLATE.postForObject(url, new HttpEntity<>(body, headers), Result.class);
    }
}
