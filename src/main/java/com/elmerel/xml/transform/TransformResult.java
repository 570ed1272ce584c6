package com.elmerel.xml.transform;

/**
 * The text a transform produced and its output format.
 */
public class TransformResult {
	private String _result;
	private OutputFormat _outputFormat;

	public String getResult() {
		return _result;
	}

	public void setResult(String result) {
		_result = result;
	}

	public OutputFormat getOutputFormat() {
		return _outputFormat;
	}

	public void setOutputFormat(OutputFormat outputFormat) {
		_outputFormat = outputFormat;
	}
}
