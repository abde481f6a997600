package cn.com.cylalix.slmlib.b;

/**
 * Answer to the last command: flag turns true and value holds the decoded answer once a valid
 * response has been handled. HealthManager clears both before each command.
 */
public class CommandBuilder {
	private volatile boolean flag = false;
	private volatile Object value = null;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
