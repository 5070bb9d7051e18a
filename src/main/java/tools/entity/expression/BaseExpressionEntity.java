/*
 * Empty base type that ExpressionEntity extends; it adds no state or behaviour of its own.
 */
package tools.entity.expression;

public class BaseExpressionEntity {

}
