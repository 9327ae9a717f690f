package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

public class ExportConfig {
    private TextExportConfig text;

    /**
     * get text
     *
     * @return text
     */
    public TextExportConfig getText() {
        return text;
    }

    /**
     * set text
     *
     * @param text text
     */
    public void setText(TextExportConfig text) {
        this.text = text;
    }

    public ExportConfig(TextExportConfig text) {
        this.text = text;

    }
}
