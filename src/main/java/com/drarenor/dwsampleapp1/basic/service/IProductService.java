/*
 * Three product methods that return Object. getProduct takes a list of ids and getProduct2 a map,
 * both AllowAnonymous, while addProduct takes a map without that annotation.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;

import java.util.List;
import java.util.Map;

public interface IProductService extends DWService {

	@AllowAnonymous
	Object getProduct(List<Object> id) throws Exception;

    @AllowAnonymous
    Object getProduct2(Map<String,Object> map) throws Exception;

    Object addProduct(Map<String, Object> map) throws Exception;
}
