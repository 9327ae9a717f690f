/*
 * Holds one property record for JSON exchange through Jackson. Its seventeen private fields are
 * bound by name because field auto-detection accepts any visibility, while getter and setter
 * auto-detection is off and each getter is included only through its explicit JsonProperty name.
 * Unknown JSON keys are skipped rather than failing deserialization. Fields start at 0, false, an
 * empty string or an empty list, so a key absent from the input keeps that default. Instances can
 * be duplicated with the copy constructor, and hashCode and toString summarise them for
 * collections and logging.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Property
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Property {
    /**
     * isVisible
     */
    @Valid
    @JsonProperty("isVisible")
    private int isVisible = 0;

    /**
     * id
     */
    @Valid
    @JsonProperty("id")
    private int id = 0;

    /**
     * length
     */
    @Valid
    @JsonProperty("length")
    private int length = 0;

    /**
     * name
     */
    @Valid
    @JsonProperty("name")
    private String name = "";

    /**
     * type
     */
    @Valid
    @JsonProperty("type")
    private int type = 0;

    /**
     * defaultValue
     */
    @Valid
    @JsonProperty("defaultValue")
    private String defaultValue = "";

    /**
     * owner
     */
    @Valid
    @JsonProperty("owner")
    private int owner = 0;

    /**
     * relatedResourceSpecificationID
     */
    @Valid
    @JsonProperty("relatedResourceSpecificationID")
    private List<Integer> relatedResourceSpecificationID = new ArrayList<Integer>();

    /**
     * resourceSpecificationID
     */
    @Valid
    @JsonProperty("resourceSpecificationID")
    private int resourceSpecificationID = 0;

    /**
     * thresholdParamType
     */
    @Valid
    @JsonProperty("thresholdParamType")
    private int thresholdParamType = 0;

    /**
     * relationEnumTypeID
     */
    @Valid
    @JsonProperty("relationEnumTypeID")
    private int relationEnumTypeID = 0;

    /**
     * kind
     */
    @Valid
    @JsonProperty("kind")
    private int kind = 0;

    /**
     * description
     */
    @Valid
    @JsonProperty("description")
    private String description = "";

    /**
     * solutionId
     */
    @Valid
    @JsonProperty("solutionId")
    private int solutionId = 0;

    /**
     * mandatory
     */
    @Valid
    @JsonProperty("mandatory")
    private boolean mandatory = false;

    /**
     * multivalued
     */
    @Valid
    @JsonProperty("multivalued")
    private boolean multivalued = false;

    /**
     * rangeType
     */
    @Valid
    @JsonProperty("rangeType")
    private int rangeType = 0;

    /**
     * get isVisible
     * 
     * @return isVisible
     */
    @JsonProperty("isVisible")
    public int getIsVisible() {
        // Returns the raw int; the class gives no meaning to particular values, so whatever int
        // was read from JSON comes back unchanged.
        return isVisible;
    }

    /**
     * set isVisible
     * 
     * @param isVisible
     *            isVisible
     */
    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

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
     * get length
     * 
     * @return length
     */
    @JsonProperty("length")
    public int getLength() {
        return length;
    }

    /**
     * set length
     * 
     * @param length
     *            length
     */
    public void setLength(int length) {
        // The value is only stored; it is never checked against defaultValue, name or any other
        // field.
        this.length = length;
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
     * get type
     * 
     * @return type
     */
    @JsonProperty("type")
    public int getType() {
        return type;
    }

    /**
     * set type
     * 
     * @param type
     *            type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * get defaultValue
     * 
     * @return defaultValue
     */
    @JsonProperty("defaultValue")
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * set defaultValue
     * 
     * @param defaultValue
     *            defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        // Kept as a String whatever type says; nothing in this class parses it or checks it
        // against type or length.
        this.defaultValue = defaultValue;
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
     * get relatedResourceSpecificationID
     * 
     * @return relatedResourceSpecificationID
     */
    @JsonProperty("relatedResourceSpecificationID")
    public List<Integer> getRelatedResourceSpecificationID() {
        // Returns the stored list itself, not a copy, so adding to or clearing the result changes
        // this object and any instance made by the copy constructor that shares the same list.
        return relatedResourceSpecificationID;
    }

    /**
     * set relatedResourceSpecificationID
     * 
     * @param relatedResourceSpecificationID
     *            relatedResourceSpecificationID
     */
    public void setRelatedResourceSpecificationID(List<Integer> relatedResourceSpecificationID) {
        // Stores the given reference as is; passing null makes the getter return null and toString
        // print null instead of an empty list.
        this.relatedResourceSpecificationID = relatedResourceSpecificationID;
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
        // Together with id, this value feeds hashCode, so changing it after the object is placed
        // in a hash-based collection leaves it under its old hash and lookups there stop finding
        // it.
        this.resourceSpecificationID = resourceSpecificationID;
    }

    /**
     * get thresholdParamType
     * 
     * @return thresholdParamType
     */
    @JsonProperty("thresholdParamType")
    public int getThresholdParamType() {
        return thresholdParamType;
    }

    /**
     * set thresholdParamType
     * 
     * @param thresholdParamType
     *            thresholdParamType
     */
    public void setThresholdParamType(int thresholdParamType) {
        this.thresholdParamType = thresholdParamType;
    }

    /**
     * get relationEnumTypeID
     * 
     * @return relationEnumTypeID
     */
    @JsonProperty("relationEnumTypeID")
    public int getRelationEnumTypeID() {
        return relationEnumTypeID;
    }

    /**
     * set relationEnumTypeID
     * 
     * @param relationEnumTypeID
     *            relationEnumTypeID
     */
    public void setRelationEnumTypeID(int relationEnumTypeID) {
        this.relationEnumTypeID = relationEnumTypeID;
    }

    /**
     * get kind
     * 
     * @return kind
     */
    @JsonProperty("kind")
    public int getKind() {
        return kind;
    }

    /**
     * set kind
     * 
     * @param kind
     *            kind
     */
    public void setKind(int kind) {
        this.kind = kind;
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
     * get solutionId
     * 
     * @return solutionId
     */
    @JsonProperty("solutionId")
    public int getSolutionId() {
        // The JSON key is solutionId with a lowercase d, unlike resourceSpecificationID and
        // relationEnumTypeID; Jackson matches keys case-sensitively by default, so input must use
        // this exact spelling.
        return solutionId;
    }

    /**
     * set solutionId
     * 
     * @param solutionId
     *            solutionId
     */
    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
    }

    /**
     * get mandatory
     * 
     * @return mandatory
     */
    @JsonProperty("mandatory")
    public boolean getMandatory() {
        // Named with get rather than is, but the explicit JsonProperty keeps the JSON key as
        // mandatory without relying on bean naming rules.
        return mandatory;
    }

    /**
     * set mandatory
     * 
     * @param mandatory
     *            mandatory
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * get multivalued
     * 
     * @return multivalued
     */
    @JsonProperty("multivalued")
    public boolean getMultivalued() {
        return multivalued;
    }

    /**
     * set multivalued
     * 
     * @param multivalued
     *            multivalued
     */
    public void setMultivalued(boolean multivalued) {
        this.multivalued = multivalued;
    }

    /**
     * get rangeType
     * 
     * @return rangeType
     */
    @JsonProperty("rangeType")
    public int getRangeType() {
        return rangeType;
    }

    /**
     * set rangeType
     * 
     * @param rangeType
     *            rangeType
     */
    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * constructor
     */
    public Property() {
        // Jackson uses this no-argument constructor to create instances during deserialization;
        // right after the super call the field initializers set every default before any JSON
        // value is applied.
        super();
    }

    /**
     * constructor
     * @param obj Property
     */
    public Property(Property obj) {
        // Copies all seventeen fields one by one; a field added to the class must also be added
        // here, or the copy silently keeps that field's default. A null argument throws
        // NullPointerException at this first access.
        this.id = obj.id;
        this.name = obj.name;
        this.description = obj.description;
        this.owner = obj.owner;
        this.isVisible = obj.isVisible;
        this.resourceSpecificationID = obj.resourceSpecificationID;
        // Only the list reference is copied, so the original and the copy share one list and a
        // change made through either is seen by both.
        this.relatedResourceSpecificationID = obj.relatedResourceSpecificationID;
        this.solutionId = obj.solutionId;
        this.type = obj.type;
        this.length = obj.length;
        this.defaultValue = obj.defaultValue;
        this.mandatory = obj.mandatory;
        this.multivalued = obj.multivalued;
        this.kind = obj.kind;
        this.thresholdParamType = obj.thresholdParamType;
        this.rangeType = obj.rangeType;
        this.relationEnumTypeID = obj.relationEnumTypeID;
    }

    /**
     * hash code
     * 
     * @return hash of id and resourceSpecificationID
     */
    @Override
    public int hashCode() {
        // Combines only id and resourceSpecificationID, so records that differ in name, type or
        // any other field still get the same hash when those two match.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.id;
        // Worked example: id 2 and resourceSpecificationID 5 give 31 * (31 + 2) + 5 = 1028; very
        // large values wrap around in int arithmetic instead of failing.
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
        // Lists fields in a fixed order that differs from declaration order; null strings appear
        // as null, and the list is rendered by its own toString, for example [3, 4].
        return "Property [ID=" + this.id + ", Name=" + this.name + ", Description=" + this.description + ", Owner="
                + this.owner + ", isVisible=" + this.isVisible + ", ResourceSpecificationID="
                + this.resourceSpecificationID + ", RelatedResourceSpecificationID="
                + this.relatedResourceSpecificationID + ", SolutionId=" + this.solutionId + ", Type=" + this.type
                + ", Length=" + this.length + ", DefaultValue=" + this.defaultValue + ", Mandatory=" + this.mandatory
                + ", Multivalued=" + this.multivalued + ", Kind=" + this.kind + ", ThresholdParamType="
                + this.thresholdParamType + ", RangeType=" + this.rangeType + ", RelationEnumTypeID="
                + this.relationEnumTypeID + "]";
    }
}
