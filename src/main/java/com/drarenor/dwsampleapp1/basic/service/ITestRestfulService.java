/*
 * The interface is marked DWRestfulService, and each of its AllowAnonymous methods is bound to a
 * POST path under demo/ through DWRequestMapping. Every method returns DWServiceResult. Inputs mix
 * single DWFile uploads, lists of files, name strings, maps and Paging objects.
 */
package com.drarenor.dwsampleapp1.basic.service;

import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulService;
import com.drarenor.dwsampleapp1.basic.entity.Paging;

import java.util.List;
import java.util.Map;

/**
 * DW RESTful Service
 */
@DWRestfulService
public interface ITestRestfulService extends DWService {
    @AllowAnonymous
    @DWRequestMapping(path = "demo/file", method = DWRequestMethod.POST)
    DWServiceResult upload(DWFile file, String name) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "demo/hello/input", method = DWRequestMethod.POST)
    DWServiceResult sayHello(String name, Map<String, Object> map, Paging page) throws Exception;

    /**
     * This is the only path here with a {type} segment, and the method also has a String parameter
     * named type.
     */
    @AllowAnonymous
    @DWRequestMapping(path = "demo/test/{type}", method = DWRequestMethod.POST)
    DWServiceResult testType(String type, Map<String, Object> map, Paging paging) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "demo/file/list", method = DWRequestMethod.POST)
    DWServiceResult testListFile(List<DWFile> files) throws Exception;

    /**
     * The path and parameter list differ from demo/file/list only by the trailing input segment
     * and the extra name string.
     */
    @AllowAnonymous
    @DWRequestMapping(path = "demo/file/list/input", method = DWRequestMethod.POST)
    DWServiceResult testListFileWithInput(List<DWFile> files, String name) throws Exception;

    /**
     * The two testDuelFileWithInput methods are overloads that are told apart by parameter list.
     * This one takes two files, the next one adds a name string, and each has its own path.
     */
    @AllowAnonymous
    @DWRequestMapping(path = "demo/file/duel", method = DWRequestMethod.POST)
    DWServiceResult testDuelFileWithInput(DWFile file1, DWFile file2) throws Exception;

    @AllowAnonymous
    @DWRequestMapping(path = "demo/file/duel/input", method = DWRequestMethod.POST)
    DWServiceResult testDuelFileWithInput(DWFile file1, DWFile file2, String name) throws Exception;
}
