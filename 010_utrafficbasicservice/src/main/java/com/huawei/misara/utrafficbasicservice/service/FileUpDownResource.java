/*
 * Handles looking up, generating and deleting file names, each keyed by a jsessid and a filename
 * query value. Each verb on the same base path maps to one operation, which is forwarded unchanged
 * to the injected FileUpDownResourceDelegate. GET may consume and produce JSON or XML, while POST
 * and DEL are declared JSON only.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.FileUpDownResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/svc-sysconfig/v1/updownfile")
@Target("FileUpDownResource")
public class FileUpDownResource {
    @Autowired
    private FileUpDownResourceDelegate delegate;

    @GET
    @Consumes({ "application/json", "application/xml"})
    @Produces({ "application/json", "application/xml"})
    public String getFileName(HttpContext httpCtx, @QueryParam("jsessid") String jsessid, @QueryParam("filename") String filename) throws ServiceException {
        return this.delegate.getFileName(httpCtx, jsessid, filename);
    }

    /**
     * Reads the deloldfile flag from the query string as a primitive boolean and passes it on with
     * jsessid and filename. The string result comes straight from the delegate.
     */
    @POST
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public String generateFileName(HttpContext httpCtx, @QueryParam("jsessid") String jsessid, @QueryParam("filename") String filename, @QueryParam("deloldfile") boolean deloldfile) throws ServiceException {
        return this.delegate.generateFileName(httpCtx, jsessid, filename, deloldfile);
    }

    /**
     * Returns a boxed Boolean taken directly from the delegate. This differs from the primitive
     * flag that the POST route accepts.
     */
    @DEL
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public Boolean deleteFile(HttpContext httpCtx, @QueryParam("jsessid") String jsessid, @QueryParam("filename") String filename) throws ServiceException {
        return this.delegate.deleteFile(httpCtx, jsessid, filename);
    }
}
