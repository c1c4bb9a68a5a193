/*
 * Models the body of a request that adds a clinician-entered diabetes questionnaire measurement
 * for a patient within a user group. A PostRequest holds two ids and one DiagnosticMeasurement,
 * which in turn pairs a Metadata record with a DiabetesQuestionnaireRequest. Each of these four
 * types has its own fluent Builder, so a caller builds the innermost objects first and passes them
 * outward. No builder or constructor checks or copies anything: values, including list references,
 * go straight into fields, and any field left unset stays null. The toString methods nest, so
 * printing a PostRequest prints the whole tree.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician;

import java.util.List;

/**
 * Can be filled through the constructor, through the setters after construction, or through
 * PostRequest.Builder, and none of these paths rejects a null id or a null measurement.
 */
public class PostRequest implements AddMeasurementRequest
{
	private Long usergroupId;
	private Long patientId;
	/**
	 * Held by reference, so changes made later through the setters of the questionnaire inside
	 * this measurement show up in this request too.
	 */
	private DiagnosticMeasurement measurement;

	/**
	 * Stores the three arguments as given; PostRequest.Builder at the end of the class ends up
	 * calling this same constructor.
	 */
	public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement)
	{
		this.usergroupId = usergroupId;
		this.patientId = patientId;
		this.measurement = measurement;
	}

	/**
	 * These setters let a request that is already built be changed afterwards; each one overwrites
	 * its field without any check.
	 */
	public void setUsergroupId(Long usergroupId) { this.usergroupId = usergroupId; }
	public void setPatientId(Long patientId) { this.patientId = patientId; }
	public void setMeasurement(DiagnosticMeasurement measurement) { this.measurement = measurement; }

	public Long getUsergroupId() { return usergroupId; }
	public Long getPatientId() { return patientId; }
	public DiagnosticMeasurement getMeasurement() { return measurement; }

	@Override
	public String toString()
	{
		// String concatenation turns a null field into the text null, and the measurement prints
		// through its own toString, so with usergroupId 5, patientId unset and no measurement the
		// result is PostRequest{usergroupId=5, patientId=null, measurement=null}.
		return "PostRequest{" +
				"usergroupId=" + usergroupId +
				", patientId=" + patientId +
				", measurement=" + measurement +
				'}';
	}

	/**
	 * Pairs one Metadata with one DiabetesQuestionnaireRequest; it has no setters, so its two
	 * references stay fixed once constructed, though the questionnaire they point to can still
	 * change through that object's own setters.
	 */
	public static final class DiagnosticMeasurement
	{
		/**
		 * Has only getters, so its values are fixed at construction; recordedOn is kept as a plain
		 * String with no format check, and the code gives duration no unit.
		 */
		public static final class Metadata
		{
			private String recordedOn;
			private Integer duration;
			private String clientId;
			private String clientType;
			private String clientVersion;
			/**
			 * Longitude comes before latitude here and in the constructor's parameter list; since
			 * both are Double, passing them in the other order still compiles and silently swaps
			 * them.
			 */
			private Double gpsLongitude;
			private Double gpsLatitude;

			public Metadata(String recordedOn, Integer duration, String clientId, String clientType, String clientVersion,
					 Double gpsLongitude, Double gpsLatitude)
			{
				this.recordedOn = recordedOn;
				this.duration = duration;
				this.clientId = clientId;
				this.clientType = clientType;
				this.clientVersion = clientVersion;
				this.gpsLongitude = gpsLongitude;
				this.gpsLatitude = gpsLatitude;
			}

			@Override
			public String toString()
			{
				// String fields are wrapped in single quotes and numbers are not, so an unset
				// clientId prints as clientId='null' while an unset duration prints as
				// duration=null.
				return "Metadata{" +
						"recordedOn='" + recordedOn + '\'' +
						", duration=" + duration +
						", clientId='" + clientId + '\'' +
						", clientType='" + clientType + '\'' +
						", clientVersion='" + clientVersion + '\'' +
						", gpsLongitude=" + gpsLongitude +
						", gpsLatitude=" + gpsLatitude +
						'}';
			}

			public String getRecordedOn() { return recordedOn; }
			public Integer getDuration() { return duration; }
			public String getClientId() { return clientId; }
			public String getClientType() { return clientType; }
			public String getClientVersion() { return clientVersion; }
			public Double getGpsLongitude() { return gpsLongitude; }
			public Double getGpsLatitude() { return gpsLatitude; }

			/**
			 * Each chained setter returns this builder; a setter that is never called leaves its
			 * field null, and calling one twice keeps only the last value.
			 */
			public static final class Builder
			{
				private String recordedOn;
				private Integer duration;
				private String clientId;
				private String clientType;
				private String clientVersion;
				private Double gpsLongitude;
				private Double gpsLatitude;

				public Builder setRecordedOn(String recordedOn)
				{
					this.recordedOn = recordedOn;
					return this;
				}

				public Builder setDuration(Integer duration)
				{
					this.duration = duration;
					return this;
				}

				public Builder setClientId(String clientId)
				{
					this.clientId = clientId;
					return this;
				}

				public Builder setClientType(String clientType)
				{
					this.clientType = clientType;
					return this;
				}

				public Builder setClientVersion(String clientVersion)
				{
					this.clientVersion = clientVersion;
					return this;
				}

				public Builder setGpsLongitude(Double gpsLongitude)
				{
					this.gpsLongitude = gpsLongitude;
					return this;
				}

				public Builder setGpsLatitude(Double gpsLatitude)
				{
					this.gpsLatitude = gpsLatitude;
					return this;
				}

				/**
				 * Builds a new Metadata from the current values on every call, so one builder can
				 * produce several instances, and a later setter call affects only instances
				 * created after it.
				 */
				public Metadata createMetadata()
				{
					return new Metadata(recordedOn, duration, clientId, clientType, clientVersion, gpsLongitude, gpsLatitude);
				}
			}
		}

		/**
		 * Holds questionnaire answers and clinical results as boxed values, so an unanswered item
		 * stays null instead of defaulting to zero or false. Unlike Metadata it is mutable: it can
		 * be created empty with the public constructor and filled through its setters, or built in
		 * one step by its Builder.
		 */
		public static final class DiabetesQuestionnaireRequest implements DiabetesQuestionnaireIFace
		{	
	        private Float weightKg;
	        private Float heightCm;
	        private Float waistCircumferenceCm;
	        private Integer familyHistoryOfDiabetes;
	        private Integer alcoholLevel;
	        private Integer diet;
		
        	private Integer bloodPressureSys;
        	private Integer bloodPressureDia;
        	private String stressLevel;

        	private Boolean numbness;
        	private Boolean painLimbs;
        	private Boolean fatigue;
        	private Integer timesUrinate;
	        private Float hipCircumferenceCm;
        	private Integer activity;
	
		    /* clinical level entries */
	        private String clinicalLabel;
	        private String depressionLevel;
	        private String diabetesDiagnosis;

	        private Integer questionnaireRiskScore;
	        private String riskScoreLabel;

	        private Boolean testedForDiabetes;
	        private Boolean diagnosedWithDiabetes;
	        /**
	         * The three list fields keep whatever list reference is passed in, without copying it,
	         * so a caller that later edits its list also changes this request; a null list and an
	         * empty list stay distinct.
	         */
	        private List<String> diabetesTreatments;
	        private List<String> otherDiseases;
	        private List<String> otherMedications;
	        private String sleepLevel;
	        private String diabetesType;

			/**
			 * These setters return void, unlike the Builder's, so they cannot be chained; each one
			 * simply overwrites a single field.
			 */
			public void setActivity(Integer activity) { this.activity = activity; }
			public void setHipCircumferenceCm(Float hipCircumferenceCm) { this.hipCircumferenceCm = hipCircumferenceCm; }

			public void setBloodPressureDia(Integer bloodPressureDia) { this.bloodPressureDia = bloodPressureDia; }

			public void setStressLevel(String stressLevel) { this.stressLevel = stressLevel; }

			public void setNumbness(Boolean numbness) { this.numbness = numbness; }
			public void setPainLimbs(Boolean painLimbs) { this.painLimbs = painLimbs; }
			public void setFatigue(Boolean fatigue) { this.fatigue = fatigue; }
			public void setTimesUrinate(Integer timesUrinate) { this.timesUrinate = timesUrinate; }

			public void setBloodPressureSys(Integer bloodPressureSys) { this.bloodPressureSys = bloodPressureSys; }

			public void setWeightKg(Float weightKg) { this.weightKg = weightKg; }

	        public void setHeightCm(Float heightCm) { this.heightCm = heightCm; }

	        public void setWaistCircumferenceCm(Float waistCircumferenceCm) { this.waistCircumferenceCm = waistCircumferenceCm; }

	        public void setFamilyHistoryOfDiabetes(Integer familyHistoryOfDiabetes) { this.familyHistoryOfDiabetes = familyHistoryOfDiabetes; }

	        public void setAlcoholLevel(Integer alcoholLevel) { this.alcoholLevel = alcoholLevel; }

	        public void setDiet(Integer diet) { this.diet = diet; }

	        public void setTestedForDiabetes(Boolean testedForDiabetes) { this.testedForDiabetes = testedForDiabetes; }

	        public void setDiagnosedWithDiabetes(Boolean diagnosedWithDiabetes) { this.diagnosedWithDiabetes = diagnosedWithDiabetes; }

	        public void setDiabetesTreatments(List<String> diabetesTreatments) { this.diabetesTreatments = diabetesTreatments; }

	        public void setOtherDiseases(List<String> otherDiseases) { this.otherDiseases = otherDiseases; }

	        public void setOtherMedications(List<String> otherMedications) { this.otherMedications = otherMedications; }

	        public void setSleepLevel(String sleepLevel) { this.sleepLevel = sleepLevel; }

	        public void setDiabetesType(String diabetesType) { this.diabetesType = diabetesType; }

	        public void setQuestionnaireRiskScore(Integer questionnaireRiskScore) { this.questionnaireRiskScore = questionnaireRiskScore; }

	        public void setRiskScoreLabel(String riskScoreLabel) { this.riskScoreLabel = riskScoreLabel;}

	        public void setDepressionLevel(String depressionLevel) { this.depressionLevel = depressionLevel; }

	        public void setDiabetesDiagnosis(String diabetesDiagnosis) { this.diabetesDiagnosis = diabetesDiagnosis; }

        	@Override
			public String toString()
			{
				// Lists print through their own toString, so a diabetesTreatments list holding a
				// and b shows as diabetesTreatments=[a, b]; String fields get single quotes, so an
				// unset stressLevel shows as stressLevel='null'.
				return "DiabetesQuestionnaireRequest{" +
						"weightKg=" + weightKg +
						", heightCm=" + heightCm +
						", waistCircumferenceCm=" + waistCircumferenceCm +
						", familyHistoryOfDiabetes=" + familyHistoryOfDiabetes +
						", alcoholLevel=" + alcoholLevel +
						", diet=" + diet +
						", bloodPressureSys=" + bloodPressureSys +
						", bloodPressureDia=" + bloodPressureDia +
						", stressLevel='" + stressLevel + '\'' +
						", numbness=" + numbness +
						", painLimbs=" + painLimbs +
						", fatigue=" + fatigue +
						", timesUrinate=" + timesUrinate +
						", hipCircumferenceCm=" + hipCircumferenceCm +
						", activity=" + activity +
						", clinicalLabel='" + clinicalLabel + '\'' +
						", depressionLevel='" + depressionLevel + '\'' +
						", diabetesDiagnosis='" + diabetesDiagnosis + '\'' +
						", questionnaireRiskScore=" + questionnaireRiskScore +
						", riskScoreLabel='" + riskScoreLabel + '\'' +
						", testedForDiabetes=" + testedForDiabetes +
						", diagnosedWithDiabetes=" + diagnosedWithDiabetes +
						", diabetesTreatments=" + diabetesTreatments +
						", otherDiseases=" + otherDiseases +
						", otherMedications=" + otherMedications +
						", sleepLevel='" + sleepLevel + '\'' +
						", diabetesType='" + diabetesType + '\'' +
						'}';
			}

			@Override
			public Integer getActivity() {
				return activity;
			}

			@Override
			public Float getHipCircumferenceCm() {
				return hipCircumferenceCm;
			}

			@Override
			public Integer getBloodPressureSys() {
				return bloodPressureSys;
			}

        	@Override
			public Integer getBloodPressureDia() { return bloodPressureDia; }

        	@Override
			public Boolean getPainLimbs() { return painLimbs; }

        	@Override
			public Integer getTimesUrinate() { return timesUrinate; }
		
		    @Override
			public String getClinicalLabel() { return clinicalLabel; }

			public void setClinicalLabel(String clinicalLabel) {
				this.clinicalLabel = clinicalLabel;
			}

			@Override
        	public Float getWeightKg() { return weightKg; }

        	@Override
        	public Float getHeightCm() { return heightCm; }

        	@Override
        	public Float getWaistCircumferenceCm() { return waistCircumferenceCm; }

        	@Override
        	public Integer getFamilyHistoryOfDiabetes() { return familyHistoryOfDiabetes; }

        	@Override
        	public Integer getAlcoholLevel() { return alcoholLevel; }

        	@Override
        	public Integer getDiet() { return diet; }

        	@Override
        	public String getStressLevel() { return stressLevel; }

        	@Override
			public Boolean getNumbness() { return numbness; }

        	@Override
			public Boolean getFatigue() { return fatigue; }

        	@Override
        	public String getDepressionLevel() { return depressionLevel; }

        	@Override
        	public String getDiabetesDiagnosis() { return diabetesDiagnosis; }

        	@Override
        	public Integer getQuestionnaireRiskScore() { return questionnaireRiskScore; }

        	@Override
        	public String getRiskScoreLabel() { return riskScoreLabel; }

        	@Override
        	public Boolean getTestedForDiabetes() { return testedForDiabetes; }

        	@Override
        	public Boolean getDiagnosedWithDiabetes() { return diagnosedWithDiabetes; }

        	@Override
        	public List<String> getDiabetesTreatments() { return diabetesTreatments; }

        	@Override
        	public List<String> getOtherDiseases() { return otherDiseases; }

        	@Override
        	public List<String> getOtherMedications() { return otherMedications; }

        	@Override
        	public String getSleepLevel() { return sleepLevel; }

        	@Override
        	public String getDiabetesType() { return diabetesType; }

			/**
			 * Leaves every field null, so an empty questionnaire can be created and then filled
			 * field by field through the setters.
			 */
			public DiabetesQuestionnaireRequest() { }

			/**
			 * Only the nested Builder can call this constructor. Its 27 parameters contain runs of
			 * the same type, such as five Integers from familyHistoryOfDiabetes to
			 * bloodPressureDia, so the order here and the order in
			 * createDiabetesQuestionnaireRequest must match exactly, because a swap between two
			 * same-typed arguments compiles and stores the values in the wrong fields.
			 */
			private DiabetesQuestionnaireRequest(Float weightKg, Float heightCm, Float waistCircumferenceCm,
												 Integer familyHistoryOfDiabetes, Integer alcoholLevel, Integer diet,
												 Integer bloodPressureSys, Integer bloodPressureDia, String stressLevel,
												 Boolean numbness, Boolean painLimbs, Boolean fatigue, Integer timesUrinate,
												 Float hipCircumferenceCm, Integer activity, String clinicalLabel, String depressionLevel,
												 String diabetesDiagnosis, Integer questionnaireRiskScore, String riskScoreLabel,
												 Boolean testedForDiabetes, Boolean diagnosedWithDiabetes, List<String> diabetesTreatments,
												 List<String> otherDiseases, List<String> otherMedications, String sleepLevel, String diabetesType)
			{
				this.weightKg = weightKg;
				this.heightCm = heightCm;
				this.waistCircumferenceCm = waistCircumferenceCm;
				this.familyHistoryOfDiabetes = familyHistoryOfDiabetes;
				this.alcoholLevel = alcoholLevel;
				this.diet = diet;

				this.bloodPressureSys = bloodPressureSys;
				this.bloodPressureDia = bloodPressureDia;
				this.stressLevel = stressLevel;

				this.numbness = numbness;
				this.painLimbs = painLimbs;
				this.fatigue = fatigue;
				this.timesUrinate = timesUrinate;
				this.hipCircumferenceCm = hipCircumferenceCm;
				this.activity = activity;

				this.clinicalLabel = clinicalLabel;
				this.depressionLevel = depressionLevel;
		        this.diabetesDiagnosis = diabetesDiagnosis;
		        this.questionnaireRiskScore = questionnaireRiskScore;
				this.riskScoreLabel = riskScoreLabel;
				this.testedForDiabetes = testedForDiabetes;
				this.diagnosedWithDiabetes = diagnosedWithDiabetes;
				this.diabetesTreatments = diabetesTreatments;
				this.otherDiseases = otherDiseases;
				this.otherMedications = otherMedications;
				this.sleepLevel = sleepLevel;
				this.diabetesType = diabetesType;
			}


			/**
			 * Collects the same 27 values through chained setters; its fields are grouped mostly
			 * by type rather than in constructor order, so only createDiabetesQuestionnaireRequest
			 * sets the order in which they are passed on.
			 */
			public static final class Builder
			{
				private Boolean diagnosedWithDiabetes;
				private Boolean testedForDiabetes;
				private Boolean fatigue;
				private Boolean numbness;
				private Boolean painLimbs;

				private Float weightKg;
				private Float heightCm;
				private Float waistCircumferenceCm;

				private Integer familyHistoryOfDiabetes;
				private Integer diet;
				private Integer alcoholLevel;
				private Integer bloodPressureSys;
				private Integer bloodPressureDia;
				private Integer timesUrinate;
				private Float hipCircumferenceCm;
				private Integer activity;
				private Integer questionnaireRiskScore;

				private String clinicalLabel;
				private String diabetesDiagnosis;
				private String depressionLevel;
				private String stressLevel;
				private String riskScoreLabel;
				private String sleepLevel;
				private String diabetesType;
				
				/**
				 * Passed on unchanged, so the built request shares these list objects with the
				 * builder and with the caller who supplied them.
				 */
				private List<String> diabetesTreatments;
				private List<String> otherDiseases;
				private List<String> otherMedications;

				public Builder setWeightKg(Float weightKg) { this.weightKg = weightKg; return this; }
		        public Builder setHeightCm(Float heightCm) { this.heightCm = heightCm; return this; }
        		public Builder setWaistCircumferenceCm(Float waistCircumferenceCm) { this.waistCircumferenceCm = waistCircumferenceCm; return this; }
        		public Builder setFamilyHistoryOfDiabetes(Integer familyHistoryOfDiabetes) { this.familyHistoryOfDiabetes = familyHistoryOfDiabetes; return this; }
        		public Builder setAlcoholLevel(Integer alcoholLevel) { this.alcoholLevel = alcoholLevel; return this; }
        		public Builder setDiet(Integer diet) { this.diet = diet; return this; }
		
				public Builder setBloodPressureSys(Integer bloodPressureSys) { this.bloodPressureSys = bloodPressureSys; return this; }
				public Builder setBloodPressureDia(Integer bloodPressureDia) { this.bloodPressureDia = bloodPressureDia; return this; }
				public Builder setStressLevel(String stressLevel) { this.stressLevel = stressLevel; return this; }

				public Builder setNumbness(Boolean numbness) { this.numbness = numbness; return this; }
				public Builder setPainLimbs(Boolean painLimbs) { this.painLimbs = painLimbs; return this; }
				public Builder setFatigue(Boolean fatigue) { this.fatigue = fatigue; return this; }
        		public Builder setTimesUrinate(Integer timesUrinate) { this.timesUrinate = timesUrinate; return this; }
				public Builder setHipCircumferenceCm(Float hipCircumferenceCm) { this.hipCircumferenceCm = hipCircumferenceCm; return this; }
				public Builder setActivity(Integer activity) { this.activity = activity; return this; }

				public Builder setClinicalLabel(String clinicalLabel) { this.clinicalLabel = clinicalLabel; return this; }
				public Builder setDiabetesDiagnosis(String diabetesDiagnosis) { this.diabetesDiagnosis = diabetesDiagnosis; return this; }
        		public Builder setDepressionLevel(String depressionLevel) { this.depressionLevel = depressionLevel; return this; }
		        public Builder setQuestionnaireRiskScore(Integer questionnaireRiskScore) { this.questionnaireRiskScore = questionnaireRiskScore; return this; }
		        public Builder setRiskScoreLabel(String riskScoreLabel) { this.riskScoreLabel = riskScoreLabel; return this; }

        		public Builder setTestedForDiabetes(Boolean testedForDiabetes) { this.testedForDiabetes = testedForDiabetes; return this; }
		        public Builder setDiagnosedWithDiabetes(Boolean diagnosedWithDiabetes) { this.diagnosedWithDiabetes = diagnosedWithDiabetes; return this; }

		        public Builder setDiabetesTreatments(List<String> diabetesTreatments) { this.diabetesTreatments = diabetesTreatments; return this; }        
		        public Builder setOtherDiseases(List<String> otherDiseases) { this.otherDiseases = otherDiseases; return this; }
		        public Builder setOtherMedications(List<String> otherMedications) { this.otherMedications = otherMedications; return this; }
		        public Builder setSleepLevel(String sleepLevel) { this.sleepLevel = sleepLevel; return this; }
		        public Builder setDiabetesType(String diabetesType) { this.diabetesType = diabetesType; return this; }

				/**
				 * Creates a fresh request on each call from the current builder fields; because
				 * the list references are shared, two requests made from the same builder hold the
				 * same list objects.
				 */
				public DiabetesQuestionnaireRequest createDiabetesQuestionnaireRequest() {
					return new DiabetesQuestionnaireRequest(weightKg, heightCm, waistCircumferenceCm,
						familyHistoryOfDiabetes, alcoholLevel, diet, bloodPressureSys, bloodPressureDia,
						stressLevel, numbness, painLimbs, fatigue, timesUrinate, hipCircumferenceCm,
						activity, clinicalLabel, depressionLevel, diabetesDiagnosis, questionnaireRiskScore, riskScoreLabel,
						testedForDiabetes, diagnosedWithDiabetes, diabetesTreatments, otherDiseases,
						otherMedications, sleepLevel, diabetesType);
				}
			}
			
		}

		/**
		 * Either argument may be null; neither is checked.
		 */
		public DiagnosticMeasurement(Metadata metadata, DiabetesQuestionnaireRequest diabetesQuestionnaire)
			{
				this.metadata = metadata;
				this.diabetesQuestionnaire = diabetesQuestionnaire;
			}

		public Metadata getMetadata()
			{
				return metadata;
			}

			public DiabetesQuestionnaireRequest getDiabetesQuestionnaire()
			{
				return diabetesQuestionnaire;
			}

			@Override
			public String toString()
			{
				// Delegates to the nested toString methods, so one call prints the metadata and
				// every questionnaire field, and a missing part prints as null.
				return "DiagnosticMeasurement{" + "metadata=" + metadata + ", diabetesQuestionnaire=" + diabetesQuestionnaire + '}';
			}
			
		/**
		 * Declared after the methods, but assigned only in the constructor above; no setter exists
		 * for either field.
		 */
		private Metadata metadata;
		private DiabetesQuestionnaireRequest diabetesQuestionnaire;

		/**
		 * Takes Metadata and questionnaire objects that are already built, so those must first be
		 * created with their own builders; a part that is never set stays null.
		 */
		public static final class Builder
		{
			private Metadata metadata;
			private DiabetesQuestionnaireRequest diabetesQuestionnaireRequest;

			public Builder setMetadata(Metadata metadata)
			{
				this.metadata = metadata;
				return this;
			}

			public Builder setDiabetesQuestionnaireRequest(DiabetesQuestionnaireRequest diabetesQuestionnaireRequest)
			{
				this.diabetesQuestionnaireRequest = diabetesQuestionnaireRequest;
				return this;
			}

			/**
			 * Every call returns a new DiagnosticMeasurement, but all of them share the same
			 * Metadata and questionnaire objects held by this builder.
			 */
			public DiagnosticMeasurement createDiagnosticMeasurement()
			{
				return new DiagnosticMeasurement(metadata, diabetesQuestionnaireRequest);
			}
		}
	}

	/**
	 * Collects the two ids and the measurement; unlike the nested builders it is not declared
	 * final. createPostRequest may be called repeatedly, and every result shares the same
	 * measurement object.
	 */
	public static class Builder
	{
		private Long usergroupId;
		private Long patientId;
		private DiagnosticMeasurement measurement;

		public Builder setUsergroupId(Long usergroupId) { this.usergroupId = usergroupId; return this; }
		public Builder setPatientId(Long patientId) { this.patientId = patientId; return this; }
		public Builder setMeasurement(DiagnosticMeasurement measurement) { this.measurement = measurement; return this; }

		public PostRequest createPostRequest() { return new PostRequest(usergroupId, patientId, measurement); }
	}
}
