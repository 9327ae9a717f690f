/*
 * Holds one resource entry for JSON exchange: an ID, a name, a license string and a list of
 * IndicatorForFunction entries, with Bean Validation bounds on the ID and on string lengths.
 * Jackson binds the fields directly, and hashCode depends only on the ID.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * Jackson reads and writes the private fields directly. Unknown JSON keys are dropped instead of
 * failing the read. Plain getters and setters are not auto-detected, but the annotated getters
 * name the same properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

/**
 * Resources
 */

public class ResourceForFunction   {
  /**
   * The bounds cover the whole non-negative int range, so only a negative ID fails, and only when
   * a validator checks this object.
   */
  @JsonProperty("resourceID")
  @Min(0)
  @Max(2147483647)
  @Valid
  private int resourceID = 0;
  @JsonProperty("resourceName")
  @Size(min=0, max=16384)
  @Valid
  private String resourceName = null;
  @JsonProperty("licenses")
  @Size(min=0, max=16384)
  @Valid
  private String licenses = null;
  /**
   * Starts as an empty list, so a JSON object without this key yields an empty list rather than
   * null; the setter can still store null.
   */
  @JsonProperty("indicatorSpecification")
  @Valid
  private List<IndicatorForFunction> indicatorSpecification = new ArrayList<IndicatorForFunction>();
  /**
   * The ID of resource.
   * @return resourceID
   **/
  @JsonProperty("resourceID")
  public int getResourceID() {
    return resourceID;
  }
  public void setResourceID(int resourceID) {
    this.resourceID = resourceID;
  }
  /**
   * The name of resource.
   * @return resourceName
   **/
  @JsonProperty("resourceName")
  public String getResourceName() {
    return resourceName;
  }
  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }
  /**
   * The license of resource.
   * @return licenses
   **/
  @JsonProperty("licenses")
  public String getLicenses() {
    return licenses;
  }
  public void setLicenses(String licenses) {
    this.licenses = licenses;
  }
  /**
   * The set of indicator specifications.
   * @return indicatorSpecification
   **/
  @JsonProperty("indicatorSpecification")
  public List<IndicatorForFunction> getIndicatorSpecification() {
    return indicatorSpecification;
  }
  public void setIndicatorSpecification(List<IndicatorForFunction> indicatorSpecification) {
    this.indicatorSpecification = indicatorSpecification;
  }
  @Override
  public int hashCode() {
    // Only resourceID feeds the result: for ID 5, 31*1+5=36, then 31*36+5=1121.
    final int prime = 31;
    int result = 1;
    result = prime * result + resourceID;
    result = prime * result + resourceID;
    return result;
  }
}
