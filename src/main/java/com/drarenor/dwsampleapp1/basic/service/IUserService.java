/*
 * The interface is marked DWRestfulService, and DWRequestMapping binds each method to a path under
 * /user and an HTTP method. Between them the methods use GET, PUT, POST, DELETE, HEAD, OPTIONS and
 * TRACE, with GET used twice. The read-style methods are AllowAnonymous, while insertUser,
 * updateUser and deleteUser are not.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.app.service.restful.DWRestfulService;

import java.util.Map;

/**
 * HttpMethod Service
 *
 * @DWRestfulService
 */
@DWRestfulService
public interface IUserService extends DWService {

    /**
     * Takes a DWRestfulRequest rather than a map, as do the HEAD, OPTIONS and TRACE methods below.
     */
    @AllowAnonymous
    @DWRequestMapping(path = "/user", method = DWRequestMethod.GET)
    Object query(DWRestfulRequest request) throws Exception;

    /**
     * This is the second GET mapping, and it takes a map of parameters instead of a
     * DWRestfulRequest.
     */
    @AllowAnonymous
    @DWRequestMapping(path = "/user/list", method = DWRequestMethod.GET)
    Object queryList(Map<String,Object> param) throws Exception;

    /**
     * Adding is mapped to PUT while updating below is mapped to POST.
     */
    @DWRequestMapping(path = "/user/add", method = DWRequestMethod.PUT)
    Object insertUser(Map<String, Object> map) throws Exception;

    @DWRequestMapping(path = "/user/update", method = DWRequestMethod.POST)
    Object updateUser(Map<String, Object> map) throws Exception;

    @DWRequestMapping(path = "/user/delete", method = DWRequestMethod.DELETE)
    Object deleteUser(Map<String, Object> map) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "/user/head", method = DWRequestMethod.HEAD)
    Object queryHead(DWRestfulRequest request) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "/user/options", method = DWRequestMethod.OPTIONS)
    Object queryOptions(DWRestfulRequest request) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "/user/trace", method = DWRequestMethod.TRACE)
    Object queryTrace(DWRestfulRequest request) throws Exception;
}
