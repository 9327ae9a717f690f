package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Indicator
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Indicator {
    /**
     * ID
     */
    @Valid
    @JsonProperty("id")
    private int id = 0;

    /**
     * Name
     */
    @Valid
    @JsonProperty("name")
    private String name = "";

    /**
     * Description
     */
    @Valid
    @JsonProperty("description")
    private String description = "";

    /**
     * resourceSpecificationID
     */
    @Valid
    @JsonProperty("resourceSpecificationID")
    private int resourceSpecificationID = 0;

    /**
     * solutionID
     */
    @Valid
    @JsonProperty("solutionID")
    private int solutionID = 0;

    /**
     * owner
     */
    @Valid
    @JsonProperty("owner")
    private int owner = 0;

    /**
     * precisionValue
     */
    @Valid
    @JsonProperty("precisionValue")
    private int precisionValue = 5;

    /**
     * indicatorFormula
     */
    @Valid
    @JsonProperty("indicatorFormula")
    private List<String> indicatorFormula = new ArrayList<String>();

    /**
     * unit
     */
    @Valid
    @JsonProperty("unit")
    private String unit = "";

    /**
     * dataType
     */
    @Valid
    @JsonProperty("dataType")
    private int dataType = 0;

    /**
     * aggregationType
     */
    @Valid
    @JsonProperty("aggregationType")
    private int aggregationType = 0;

    /**
     * Iscurrentaggr
     */
    @Valid
    @JsonProperty("iscurrentaggr")
    private int iscurrentaggr = 0;

    /**
     * Calendar
     */
    @Valid
    @JsonProperty("calendar")
    private String calendar = "";

    /**
     * Label
     */
    @Valid
    @JsonProperty("label")
    private String label = "";

    /**
     * vendor
     */
    @Valid
    @JsonProperty("vendor")
    private String vendor = "";

    /**
     * solution
     */
    @Valid
    @JsonProperty("solution")
    private String solution = "";

    /**
     * Capability
     */
    @Valid
    @JsonProperty("capability")
    private String capability = "";

    /**
     * UserField
     */
    @Valid
    @JsonProperty("userField")
    private String userField = "";

    /**
     * Function
     */
    @Valid
    @JsonProperty("function")
    private String function = "";

    /**
     * RecoveryPolicy
     */
    @Valid
    @JsonProperty("recoveryPolicy")
    private int recoveryPolicy = 0;

    /**
     * acratetype
     */
    @Valid
    @JsonProperty("acratetype")
    private int acratetype = 0;

    /**
     * get id
     * 
     * @return id
     */
    @JsonProperty("id")
    public int getId() {
        return id;
    }

    /**
     * set id
     * 
     * @param id
     *            id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * get name
     * 
     * @return name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * set name
     * 
     * @param name
     *            name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get description
     * 
     * @return description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     * set description
     * 
     * @param description
     *            description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get resourceSpecificationID
     * 
     * @return resourceSpecificationID
     */
    @JsonProperty("resourceSpecificationID")
    public int getResourceSpecificationID() {
        return resourceSpecificationID;
    }

    /**
     * set resourceSpecificationID
     * 
     * @param resourceSpecificationID
     *            resourceSpecificationID
     */
    public void setResourceSpecificationID(int resourceSpecificationID) {
        this.resourceSpecificationID = resourceSpecificationID;
    }

    /**
     * get solutionID
     * 
     * @return solutionID
     */
    @JsonProperty("solutionID")
    public int getSolutionID() {
        return solutionID;
    }

    /**
     * set solutionID
     * 
     * @param solutionID
     *            solutionID
     */
    public void setSolutionID(int solutionID) {
        this.solutionID = solutionID;
    }

    /**
     * get owner
     * 
     * @return owner
     */
    @JsonProperty("owner")
    public int getOwner() {
        return owner;
    }

    /**
     * set owner
     * 
     * @param owner
     *            owner
     */
    public void setOwner(int owner) {
        this.owner = owner;
    }

    /**
     * get precisionValue
     * 
     * @return precisionValue
     */
    @JsonProperty("precisionValue")
    public int getPrecisionValue() {
        return precisionValue;
    }

    /**
     * set precisionValue
     * 
     * @param precisionValue
     *            precisionValue
     */
    public void setPrecisionValue(int precisionValue) {
        this.precisionValue = precisionValue;
    }

    /**
     * get indicatorFormula
     * 
     * @return indicatorFormula
     */
    @JsonProperty("indicatorFormula")
    public List<String> getIndicatorFormula() {
        return indicatorFormula;
    }

    /**
     * set indicatorFormula
     * 
     * @param indicatorFormula
     *            indicatorFormula
     */
    public void setIndicatorFormula(List<String> indicatorFormula) {
        this.indicatorFormula = indicatorFormula;
    }

    /**
     * get unit
     * 
     * @return unit
     */
    @JsonProperty("unit")
    public String getUnit() {
        return unit;
    }

    /**
     * set unit
     * 
     * @param unit
     *            unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * get dataType
     * 
     * @return dataType
     */
    @JsonProperty("dataType")
    public int getDataType() {
        return dataType;
    }

    /**
     * set dataType
     * 
     * @param dataType
     *            dataType
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * get aggregationType
     * 
     * @return aggregationType
     */
    @JsonProperty("aggregationType")
    public int getAggregationType() {
        return aggregationType;
    }

    /**
     * set aggregationType
     * 
     * @param aggregationType
     *            aggregationType
     */
    public void setAggregationType(int aggregationType) {
        this.aggregationType = aggregationType;
    }

    /**
     * get iscurrentaggr
     * 
     * @return iscurrentaggr
     */
    @JsonProperty("iscurrentaggr")
    public int getIscurrentaggr() {
        return iscurrentaggr;
    }

    /**
     * set iscurrentaggr
     * 
     * @param iscurrentaggr
     *            iscurrentaggr
     */
    public void setIscurrentaggr(int iscurrentaggr) {
        this.iscurrentaggr = iscurrentaggr;
    }

    /**
     * get calendar
     * 
     * @return calendar
     */
    @JsonProperty("calendar")
    public String getCalendar() {
        return calendar;
    }

    /**
     * set calendar
     * 
     * @param calendar
     *            calendar
     */
    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    /**
     * get label
     * 
     * @return label
     */
    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    /**
     * set label
     * 
     * @param label
     *            label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * get vendor
     * 
     * @return vendor
     */
    @JsonProperty("vendor")
    public String getVendor() {
        return vendor;
    }

    /**
     * set vendor
     * 
     * @param vendor
     *            vendor
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * get solution
     * 
     * @return solution
     */
    @JsonProperty("solution")
    public String getSolution() {
        return solution;
    }

    /**
     * set solution
     * 
     * @param solution
     *            solution
     */
    public void setSolution(String solution) {
        this.solution = solution;
    }

    /**
     * get capability
     * 
     * @return capability
     */
    @JsonProperty("capability")
    public String getCapability() {
        return capability;
    }

    /**
     * set capability
     * 
     * @param capability
     *            capability
     */
    public void setCapability(String capability) {
        this.capability = capability;
    }

    /**
     * get userField
     * 
     * @return userField
     */
    @JsonProperty("userField")
    public String getUserField() {
        return userField;
    }

    /**
     * set userField
     * 
     * @param userField
     *            userField
     */
    public void setUserField(String userField) {
        this.userField = userField;
    }

    /**
     * get function
     * 
     * @return function
     */
    @JsonProperty("function")
    public String getFunction() {
        return function;
    }

    /**
     * set function
     * 
     * @param function
     *            function
     */
    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * get recoveryPolicy
     * 
     * @return recoveryPolicy
     */
    @JsonProperty("recoveryPolicy")
    public int getRecoveryPolicy() {
        return recoveryPolicy;
    }

    /**
     * set recoveryPolicy
     * 
     * @param recoveryPolicy
     *            recoveryPolicy
     */
    public void setRecoveryPolicy(int recoveryPolicy) {
        this.recoveryPolicy = recoveryPolicy;
    }

    /**
     * get acratetype
     * 
     * @return acratetype
     */
    @JsonProperty("acratetype")
    public int getAcratetype() {
        return acratetype;
    }

    /**
     * set acratetype
     * 
     * @param acratetype
     *            acratetype
     */
    public void setAcratetype(int acratetype) {
        this.acratetype = acratetype;
    }

    /**
     * hash code
     * 
     * @return hash of id and resourceSpecificationID
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.id;
        result = prime * result + this.resourceSpecificationID;
        return result;
    }

    /**
     * to string
     * 
     * @return string
     */
    @Override
    public String toString() {
        return "Indicator [ID=" + this.id + ", Name=" + this.name + ", Description=" + this.description
                + ", ResourceSpecificationID=" + this.resourceSpecificationID + ", SolutionID=" + this.solutionID
                + ", Owner=" + this.owner + ", PrecisionValue=" + this.precisionValue + ", Unit=" + this.unit
                + ", DataType=" + this.dataType + ", AggregationType=" + this.aggregationType + ", Iscurrentaggr="
                + this.iscurrentaggr + ", Calendar=" + this.calendar + ", Label=" + this.label + ", Vendor="
                + this.vendor + ", Solution=" + this.solution + ", Capability=" + this.capability + ", UserField="
                + this.userField + ", Function=" + this.function + ", RecoveryPolicy=" + this.recoveryPolicy
                + ", IndicatorFormula=" + this.indicatorFormula + ", ACRATEType=" + this.acratetype + "]";
    }
}
