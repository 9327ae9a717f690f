/*
 * Carries a resource specification as JSON: a numeric id, kind, owner and solution ID, several
 * free-text fields, and lists of Property and Indicator entries. Jackson fills the fields directly
 * and skips unknown keys. String fields default to empty text and lists to empty lists, so a
 * sparse JSON object still yields non-null values unless a setter or an explicit JSON null stores
 * null. hashCode mixes id with solutionID, and toString renders most fields as one line of text.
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
 * Binding is by field, whatever the access modifier. The annotated getters map to the same
 * property names, and keys with no matching field are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

/**
 * Resource specification information.
 */
public class ResourceSpecification {
    /**
     * Both lists start empty, so code iterating them after a read needs no null check when the key
     * is absent from the input.
     */
    @JsonProperty("propertySpecification")
    @Valid
    private List<Property> propertySpecification = new ArrayList<Property>();
    @JsonProperty("indicatorSpecification")
    @Valid
    private List<Indicator> indicatorSpecification = new ArrayList<Indicator>();
    @JsonProperty("id")
    @Valid
    private int id = 0;
    /**
     * Strings here start as empty text rather than null, unlike the string fields of
     * ResourceForFunction; a missing key keeps that empty default.
     */
    @JsonProperty("name")
    @Valid
    private String name = "";
    @JsonProperty("kind")
    @Valid
    private int kind = 0;
    @JsonProperty("owner")
    @Valid
    private int owner = 0;
    @JsonProperty("description")
    @Valid
    private String description = "";
    @JsonProperty("solutionID")
    @Valid
    private int solutionID = 0;
    /**
     * Stored as a string even though id is an int, so comparing it with getId() needs a
     * conversion.
     */
    @JsonProperty("inheritanceResSpecID")
    @Valid
    private String inheritanceResSpecID = "";
    @JsonProperty("generationRule")
    @Valid
    private String generationRule = "";
    @JsonProperty("nameValueList")
    @Valid
    private String nameValueList = "";
    /**
     * Property specifications.
     * @return propertySpecification
     **/
    @JsonProperty("propertySpecification")
    public List<Property> getPropertySpecification() {
        return propertySpecification;
    }
    public void setPropertySpecification(List<Property> propertySpecification) {
        this.propertySpecification = propertySpecification;
    }
    /**
     * Indicator specifications.
     * @return indicatorSpecification
     **/
    @JsonProperty("indicatorSpecification")
    public List<Indicator> getIndicatorSpecification() {
        return indicatorSpecification;
    }
    public void setIndicatorSpecification(List<Indicator> indicatorSpecification) {
        this.indicatorSpecification = indicatorSpecification;
    }
    /**
     * ID.
     * @return id
     **/
    @JsonProperty("id")
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Name.
     * @return name
     **/
    @JsonProperty("name")
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Kind.
     * @return Kind
     **/
    @JsonProperty("kind")
    public int getKind(){
        return kind;
    }
    public void setKind(int kind){
        this.kind = kind;
    }
    /**
     * Owner.
     * @return owner
     **/
    @JsonProperty("owner")
    public int getOwner(){
        return owner;
    }
    public void setOwner(int owner){
        this.owner = owner;
    }
    /**
     * Description.
     * @return description
     **/
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * SolutionID.
     * @return solutionID
     **/
    @JsonProperty("solutionID")
    public int getSolutionID(){
        return solutionID;
    }
    public void setSolutionID(int solutionID){
        this.solutionID = solutionID;
    }
    /**
     * InheritanceResSpecID.
     * @return inheritanceResSpecID
     **/
    @JsonProperty("inheritanceResSpecID")
    public String getInheritanceResSpecID(){
        return inheritanceResSpecID;
    }
    public void setInheritanceResSpecID(String inheritanceResSpecID){
        this.inheritanceResSpecID = inheritanceResSpecID;
    }
    /**
     * GenerationRule.
     * @return generationRule
     **/
    @JsonProperty("generationRule")
    public String getGenerationRule() {
        return generationRule;
    }
    public void setGenerationRule(String generationRule) {
        this.generationRule = generationRule;
    }
    /**
     * NameValueList.
     * @return nameValueList
     **/
    @JsonProperty("nameValueList")
    public String getNameValueList() {
        return nameValueList;
    }
    public void setNameValueList(String nameValueList) {
        this.nameValueList = nameValueList;
    }
    @Override
    public int hashCode() {
        // Combines id and solutionID: for id 2 and solutionID 7, 31*1+2=33, then 31*33+7=1030.
        // Name, kind, owner, the other strings and the lists do not affect the value.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + solutionID;
        return result;
    }
    @Override
    public String toString() {
        // Lists appear through their own toString, so the text for each Property and Indicator
        // depends on those classes; nameValueList is not part of the output.
        return "ResourceSpecification [ID=" + id +
                ", Name=" + name +
                ", Kind=" + kind +
                ", Owner=" + owner +
                ", Description=" + description +
                ", SolutionID=" + solutionID +
                ", InheritanceResSpecID=" + inheritanceResSpecID +
                ", GenerationRule=" + generationRule +
                ", PropertySpecification=" + propertySpecification +
                ", IndicatorSpecification=" + indicatorSpecification + "]";
    }
}
