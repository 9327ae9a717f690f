/*
 * Subclasses Jackson's TypeReference so that a reader can decode JSON as a List of SysCfgPara.
 */
package com.huawei.misara.blockflow.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.misara.cbb.pubbean.para.SysCfgPara;

import java.util.List;

public class ParaConfigRespTypeReference<T> extends TypeReference<List<SysCfgPara>>
{
}
