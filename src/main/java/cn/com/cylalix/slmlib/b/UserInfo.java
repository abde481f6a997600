package cn.com.cylalix.slmlib.b;

/**
 * User profile the device uses for distance and calories: gender (0 female, 1 male), age in years,
 * height in cm and weight in kg.
 */
public class UserInfo {
	private final int gender;
	private final int age;
	private final int height;
	private final int weight;

	public UserInfo(int gender, int age, int height, int weight) {
		this.gender = gender;
		this.age = age;
		this.height = height;
		this.weight = weight;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}
}
