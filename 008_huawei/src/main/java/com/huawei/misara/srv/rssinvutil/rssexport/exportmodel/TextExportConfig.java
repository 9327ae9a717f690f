package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

public class TextExportConfig {
    private String format;
    private String directory;
    private String fileNameFormat;
    private String fileWriter;
    private String compressed;
    private int maxFileSize;
    private int maxFileRecordCount;

    public TextExportConfig(String directory, String fileWriter) {
        this.directory = directory;
        this.fileWriter = fileWriter;
    }

    /**
     * get format
     *
     * @return format
     */
    public String getFormat() {
        return format;
    }

    /**
     * get directory
     *
     * @return directory
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * get fileNameFormat
     *
     * @return fileNameFormat
     */
    public String getFileNameFormat() {
        return fileNameFormat;
    }

    /**
     * get fileWriter
     *
     * @return fileWriter
     */
    public String getFileWriter() {
        return fileWriter;
    }

    /**
     * get compressed
     *
     * @return compressed
     */
    public String getCompressed() {
        return compressed;
    }

    /**
     * get maxFileSize
     *
     * @return maxFileSize
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * get maxFileRecordCount
     *
     * @return maxFileRecordCount
     */
    public int getMaxFileRecordCount() {
        return maxFileRecordCount;
    }

    /**
     * set format
     *
     * @param format format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * set directory
     *
     * @param directory directory
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * set fileNameFormat
     *
     * @param fileNameFormat fileNameFormat
     */
    public void setFileNameFormat(String fileNameFormat) {
        this.fileNameFormat = fileNameFormat;
    }

    /**
     * set fileWriter
     *
     * @param fileWriter fileWriter
     */
    public void setFileWriter(String fileWriter) {
        this.fileWriter = fileWriter;
    }

    /**
     * set compressed
     *
     * @param compressed compressed
     */
    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }

    /**
     * set maxFileSize
     *
     * @param maxFileSize maxFileSize
     */
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * set maxFileRecordCount
     *
     * @param maxFileRecordCount maxFileRecordCount
     */
    public void setMaxFileRecordCount(int maxFileRecordCount) {
        this.maxFileRecordCount = maxFileRecordCount;
    }
}
