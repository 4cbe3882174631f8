package app.base64;

public class Base64Text 
	extends Base64String {
	
	public Base64Text(String value) {
		super(value);
	}
	
	/**
	 * Returns null for null input, while the constructor throws instead.
	 */
	public static Base64Text fromString(String value) {
		if(value == null) {
			return null;
		}
		
		return new Base64Text(value);
	}

	@Override
	public boolean equals(Object object) {
		if((object == null) || !(object instanceof Base64Text)) {
			return false;
		}
		
		return value.equals(object.toString());
	}
}
