/*
 * Holds one retina scan record, made up of a numeric identity, a label, the image kept as a String
 * and a list of clinical labels, each read and written through plain accessors; with only the
 * implicit no-argument constructor, every field starts out null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

final public class RetinaScanner
{
	private Long identity;
	private String label;
	private String retinaImg;
	private List<String> clinicalLabel;
	
	@Override
	public String toString()
	{
		return "RetinaScanner{" +
				"identity=" + identity +
				", label='" + label + '\'' +
				", retinaImg='" + retinaImg + '\'' +
				", clinicalLabel=" + clinicalLabel +
				'}';
	}
	
	public Long getIdentity()
	{
		return identity;
	}

	public void setIdentity(Long identity)
	{
		this.identity = identity;
	}

	public String getRetinaImg()
	{
		return retinaImg;
	}

	public String getLabel() { return label; }
	
	public void setLabel(String label) { this.label = label; }

	public void setRetinaImg(String retinaImg)
	{
		this.retinaImg = retinaImg;
	}
	
	public List<String> getClinicalLabel() { return clinicalLabel; }
	
	/**
	 * Stores the caller's list reference as given, so later edits to that list show up here.
	 */
	public void setClinicalLabel(List<String> clinicalLabel) { this.clinicalLabel = clinicalLabel; }
}
