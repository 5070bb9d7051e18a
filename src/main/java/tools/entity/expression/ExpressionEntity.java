/*
 * Holds one mutable string, gifFileName, which is set through the constructor or the setter and
 * printed by toString.
 */
package tools.entity.expression;

public class ExpressionEntity extends BaseExpressionEntity{
	private String gifFileName;
	
	public ExpressionEntity(String gifFileName) {
		this.gifFileName = gifFileName;
	}
	
	public String getGifFileName() {
		return gifFileName;
	}
	public void setGifFileName(String gifFileName) {
		this.gifFileName = gifFileName;
	}
	@Override
	public String toString() {
		return "ExpressionEntity [gifFileName=" + gifFileName + "]";
	}
}
