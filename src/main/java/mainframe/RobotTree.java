package mainframe;

/**
 * The robot's tree view. It holds nothing yet.
 */
public class RobotTree {

}
