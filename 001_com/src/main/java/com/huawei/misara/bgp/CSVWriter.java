package com.huawei.misara.bgp;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * to write csv data
 */
public interface CSVWriter {
    /**
     * write data
     * @param dataSet  name of dataset
     * @param writer buffered write to write
     */
    void write(String dataSet, BufferedWriter writer) throws IOException;
}
